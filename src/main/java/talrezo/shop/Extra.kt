package talrezo.shop

import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream

/**
 * Copies through Java serialization, so every object reachable from obj must be Serializable or
 * writeObject throws. Null comes back as null.
 */
fun deepClone(obj: Any?): Any? {
    if(obj == null) {
        return obj
    } else {
        // Write the object out to a byte array
        val bo = ByteArrayOutputStream()
        val oo = ObjectOutputStream(bo)
        oo.writeObject(obj)

        // Make an input stream from the byte array and read
        // a copy of the object back in.
        val bi = ByteArrayInputStream(bo.toByteArray())
        val oi = ObjectInputStream(bi)
        return oi.readObject()
    }
}
