/*
 * Reads and writes whole text files by path, so callers can keep JSON on disk as plain strings.
 */
package talrezo.io

import java.io.File
import java.io.FileReader
import java.io.FileWriter

/**
 * Data
 *
 * Load and save Data file
 */
object Data {
    fun save(filepath: String, data: String) {
        val f = File(filepath)
        // Missing parent folders and the file are created before the write.
        if(!f.exists()) {
            f.parentFile?.mkdirs()
            f.createNewFile()
        }
        val writer = FileWriter(f)
        writer.write(data)
        writer.close()
    }

    fun load(filepath: String, default: String): String {
        var r = default
        val f = File(filepath)
        // Only a missing file falls back to the default, so an empty file yields an empty string.
        if(f.exists()) {
            val reader = FileReader(f)

            val buffer = CharArray(1024)
            val data = StringBuffer("")
            var l: Int
            while (true) {
                l = reader.read(buffer)
                if (l == -1) {
                    break
                }
                // Only the l chars filled by this read are appended.
                data.append(buffer, 0, l)
            }
            reader.close()

            r = data.toString()
        }

        return r
    }
}
