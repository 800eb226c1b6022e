/*
 * Tests Data as a text store keyed by file path. save creates missing parent folders and
 * overwrites earlier text. load returns the given default when the file is absent, and repeated
 * loads must not leave file handles open.
 */
package talrezo

import java.io.File
import java.nio.file.Files
import kotlin.test.Test
import kotlin.test.assertEquals
import talrezo.io.Data

class DataTest {
    @Test
    fun savesLoadsAndDefaults() {
        val dir = Files.createTempDirectory("data").toFile()
        // Neither "new" nor "folder" exists yet, so the first save has to create both.
        val path = File(dir, "new/folder/file.json").path
        Data.save(path, "first")
        assertEquals("first", Data.load(path, "default"))
        Data.save(path, "second")
        assertEquals("second", Data.load(path, "default"))
        assertEquals("default", Data.load(File(dir, "missing.json").path, "default"))
        // Each load closes its file: the count of open files stays the same.
        val openFiles = { File("/proc/self/fd").list()!!.size }
        // The open-file count is read from /proc/self/fd, so this check only works on Linux.
        val before = openFiles()
        repeat(50) { Data.load(path, "default") }
        assertEquals(before, openFiles())
        dir.deleteRecursively()
    }

    @Test
    fun savesBareFileNameInWorkingFolder() {
        val name = "data-test-bare.json"
        try {
            // File(name).parentFile is null for a bare name, so this covers save on a path with no
            // folder part.
            Data.save(name, "bare")
            assertEquals("bare", Data.load(name, "default"))
        } finally {
            File(name).delete()
        }
    }
}
