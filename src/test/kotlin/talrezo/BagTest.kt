/*
 * Tests a Bag of named whole-number counts. add and remove accept only amounts the rules allow.
 * toString yields JSON whose code is 404 when the bag is empty and 200 once it holds something. A
 * Bag can also be rebuilt from a saved file path or from a JSONObject with an "items" object.
 */
package talrezo

import java.io.File
import java.nio.file.Files
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFalse
import kotlin.test.assertTrue
import org.json.JSONObject
import talrezo.bag.Bag
import talrezo.io.Data

class BagTest {
    @Test
    fun countsFollowTheRules() {
        val bag = Bag()
        assertEquals(404, JSONObject(bag.toString()).getInt("code"))
        assertTrue(bag.add("coin", 5))
        assertTrue(bag.add("coin", 3))
        assertEquals(8L, bag.items.getLong("coin"))
        assertFalse(bag.add("coin", 0))
        assertFalse(bag.remove("coin", -1))
        assertFalse(bag.remove("coin", 9))
        assertEquals(8L, bag.items.getLong("coin"))
        assertEquals(200, JSONObject(bag.toString()).getInt("code"))
        assertTrue(bag.remove("coin", 8))
        assertFalse(bag.items.has("coin"))
        assertEquals(404, JSONObject(bag.toString()).getInt("code"))
    }

    @Test
    fun keptInAFile() {
        val dir = Files.createTempDirectory("bag").toFile()
        val path = File(dir, "bag.json").path
        val bag = Bag()
        bag.add("wood", 2)
        Data.save(path, bag.toString())
        assertEquals(2L, Bag(path).items.getLong("wood"))
        assertEquals(7L, Bag(JSONObject("{\"items\":{\"kg\":7}}")).items.getLong("kg"))
        // A path with no file behind it gives an empty bag rather than an error.
        assertEquals(0, Bag(File(dir, "missing.json").path).items.length())
        dir.deleteRecursively()
    }
}
