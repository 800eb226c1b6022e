/*
 * Tests Shop as an ordered list of Items that may repeat an id. Lookup by id returns the first
 * match, and integer indexing goes by position. A Shop built from a path follows a "local"
 * redirect resolved under Shop.rootPath. add refuses ids already present and can store a copy, and
 * toString writes a 404 or 200 code with the items.
 */
package talrezo

import java.io.File
import java.nio.file.Files
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFalse
import kotlin.test.assertNull
import kotlin.test.assertTrue
import org.json.JSONObject
import talrezo.io.Data
import talrezo.shop.Item
import talrezo.shop.Shop
import talrezo.shop.deepClone

class ShopTest {
    /**
     * Id "kg" appears twice, with prices 1 and 2, to show which entry lookups pick.
     */
    private val json = "{\"items\":[{\"id\":\"kg\",\"price\":1},{\"id\":\"1\",\"name\":\"1 kg\"},{\"id\":\"kg\",\"price\":2}]}"

    @Test
    fun newInstanceKeepsRepeatedIdsAndLooksUp() {
        val shop = Shop.newInstance(JSONObject(json))
        assertEquals(3, shop.size)
        // The first "kg" wins, so the price is 1 even though the third item also has id "kg".
        assertEquals(1, shop["kg"]!!.get("price"))
        // An Int index is positional: index 1 is the second item, whose id is "1".
        assertEquals("1", shop[1].id)
        assertEquals("1", shop.getItemByName("1 kg")!!.id)
        assertEquals(listOf("kg", "1", "kg"), shop.iterator().asSequence().map { it.id }.toList())
        assertNull(shop.getItemById("none"))
        assertNull(shop.getItemByName("none"))
    }

    @Test
    fun loadsFromFileWithLocalRedirect() {
        val dir = Files.createTempDirectory("shop").toFile()
        Data.save(File(dir, "own.json").path, json)
        assertEquals(3, Shop(File(dir, "own.json").path).size)
        Data.save(File(dir, "local.json").path, "{\"items\":[{\"id\":\"x\"}]}")
        Data.save(File(dir, "redirect.json").path, "{\"local\":\"local.json\",\"items\":[{\"id\":\"y\"}]}")
        // rootPath is assigned on the class, not on an instance, so it stays set for any later
        // test in the same run.
        Shop.rootPath = dir.path + File.separator
        val shop = Shop(File(dir, "redirect.json").path)
        // Only "x" from local.json appears. The redirect file's own "y" item is not loaded.
        assertEquals(listOf("x"), shop.iterator().asSequence().map { it.id }.toList())
        assertEquals(0, Shop(File(dir, "missing.json").path).size)
        dir.deleteRecursively()
    }

    @Test
    fun addRefusesKnownIdsAndCopies() {
        val shop = Shop()
        assertTrue(shop.add(Item("kg")))
        // An item whose id is already in the shop is refused even with a different name.
        assertFalse(shop.add(Item("kg", "other")))
        assertEquals(1, shop.size)
        val item = Item("3", "3 kg")
        // Passing true stores a copy, so the price set on item afterwards never reaches the shop's
        // entry.
        assertTrue(shop.add(item, true))
        item.set("price", 9)
        assertFalse(shop["3"]!!.info.has("price"))
        // This is the top-level deepClone from talrezo.shop, and the cast checks that it returns a
        // Shop.
        val copy = deepClone(shop) as Shop
        copy["kg"]!!.set("price", 5)
        assertEquals(2, copy.size)
        assertFalse(shop["kg"]!!.info.has("price"))
    }

    @Test
    fun writesCodeAndItems() {
        val empty = JSONObject(Shop().toString())
        assertEquals(404, empty.getInt("code"))
        assertEquals(0, empty.getJSONArray("items").length())
        val text = JSONObject(Shop.newInstance(JSONObject(json)).toString())
        assertEquals(200, text.getInt("code"))
        // Index 2 is the second "kg" item, so repeated ids are written out as well.
        assertEquals(2, text.getJSONArray("items").getJSONObject(2).getInt("price"))
    }
}
