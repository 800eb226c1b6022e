/*
 * Describes a shop entry built either from a JSON object or from an id and name, with all its
 * fields kept in that JSON. Custom writeObject and readObject carry info as text, which lets
 * deepClone copy an Item through an object stream.
 */
package talrezo.shop

import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.io.Serializable
import org.json.JSONObject

open class Item: Serializable {
    val id: String
    val name: String
    // JSONObject is not Serializable, so info is written as JSON text and rebuilt when read.
    @Transient
    var info: JSONObject
        private set

    constructor(json: JSONObject) {
        // The id is required, since get throws when it is absent, and any value type is turned
        // into a string. The name falls back to the id.
        id = json.get("id").toString()
        name = json.optString("name", id)
        // info keeps the very object passed in, so later changes to either one are seen by both.
        info = json
    }

    constructor(id: String, name: String = id) {
        this.id = id
        this.name = name
        info = JSONObject()
        info.put("id", id)
        info.put("name", name)
    }

    fun set(field: String,value: Any): JSONObject {
        return info.put(field, value)
    }

    fun get(field: String): Any {
        return info.get(field)
    }

    fun deepClone(): Item? {
        // The cast gives null if the copy is not an Item.
        return deepClone(this) as? Item
    }

    private fun writeObject(out: ObjectOutputStream) {
        out.defaultWriteObject()
        out.writeObject(info.toString())
    }

    private fun readObject(input: ObjectInputStream) {
        input.defaultReadObject()
        info = JSONObject(input.readObject() as String)
    }

    open fun doIt() {

    }

    override fun toString(): String {
        return info.toString()
    }
}
