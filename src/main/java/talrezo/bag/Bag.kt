/*
 * Keeps a count for each item id in a JSON object and writes the whole bag back out in that same
 * JSON shape. The three constructors build the counts empty, from a parsed object, or from a file
 * through Data.load with an empty fallback. After that, add and remove change the counts in place,
 * and toString gives text that the JSON or file constructor can read back.
 */
package talrezo.bag

import org.json.JSONObject
import talrezo.io.Data

/**
 * Example
 * {
 *   "code": 404,
 *   "items": {
 *     "coin": 12345678,
 *     "wood": 0,
 *     "kg": 0,
 *     "item": 0,
 *     "1": 0,
 *     "1 kg": 0,
 *     "2": 0,
 *     "2 kg": 0
 *   }
 * }
 */
class Bag {
    val items: JSONObject

    constructor() {
        items = JSONObject("{\"code\":404, \"items\":{}}").getJSONObject("items")
    }

    constructor(json: JSONObject) {
        items = json.getJSONObject("items")
    }

    constructor(dataPath: String) {
        // Load data file and get items
        items = JSONObject(
            Data.load(
                dataPath,
                "{\"code\":404, \"items\":{}}"
            )
        ).getJSONObject("items")
    }

    /**
     * A missing id counts as 0, and counts of zero or below are refused with false. For example,
     * coin 5 plus 3 becomes 8.
     */
    fun add(id: String, count: Long): Boolean {
        var r = false
        if (count > 0) {
            r = true
            val c = if(items.has(id)) {
                items.getLong(id)
            } else {
                0L
            }
            items.put(id, c + count)
        }
        return r
    }

    /**
     * With 5 stored, removing 3 leaves 2 and removing 5 deletes the key. Removing 6 returns false
     * and changes nothing.
     */
    fun remove(id: String, count: Long): Boolean {
        var r = false
        if (count > 0) {
            val aftersubC = if(items.has(id)) {
                items.getLong(id)
            } else {
                0L
            } - count
            if (aftersubC >= 0) {
                r = true
                items.put(id, aftersubC)
                if(aftersubC == 0L) {
                    items.remove(id)
                }
            }
        }
        return r
    }

    override fun toString(): String {
        // An empty bag reports 404.
        val code = if (items.length() < 1) 404 else 200
        return "{\"code\":$code, \"items\":$items}"
    }
}
