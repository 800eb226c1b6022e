/*
 * Tests Item, built either from JSON or from an id and an optional name. get and set read and
 * write fields in its info object. deepClone must give an equal copy that shares no state with the
 * original.
 */
package talrezo

import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFalse
import org.json.JSONObject
import talrezo.shop.Item

class ItemTest {
    @Test
    fun readsJsonAndSetsFields() {
        val item = Item(JSONObject("{\"id\": 1, \"price\": 50}"))
        // A numeric id of 1 comes back as the string "1".
        assertEquals("1", item.id)
        // With no "name" in the JSON, name takes the id's value.
        assertEquals("1", item.name)
        assertEquals(50, item.get("price"))
        val named = Item("kg", "1 kg")
        assertEquals("1 kg", named.name)
        named.set("price", 100)
        assertEquals(100, named.get("price"))
    }

    @Test
    fun copyIsEqualAndIndependent() {
        val item = Item("kg", "1 kg")
        item.set("price", 100)
        val copy = item.deepClone()!!
        assertEquals(Item::class, copy::class)
        assertEquals(item.toString(), copy.toString())
        copy.set("price", 1)
        assertEquals(100, item.get("price"))
        assertFalse(item.info === copy.info)
    }
}
