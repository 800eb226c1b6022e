/*
 * Holds a list of Items loaded from JSON with an "items" array and answers lookups by index, id or
 * name. The path constructor may follow a "local" field to a second file under rootPath, so
 * rootPath must be set before that kind of shop is built. add keeps ids unique, and toString
 * writes back the same code and items shape.
 */
package talrezo.shop

import java.io.Serializable
import org.json.JSONArray
import org.json.JSONObject
import talrezo.io.Data

/**
 * Example
 * {
 *   "code": 404,
 *   "items": [
 *     {
 *       "id": "kg",
 *       "name":"kg",
 *       "price": 100000
 *     },
 *     {
 *       "id": "1",
 *       "name":"1 kg",
 *       "price": 50000,
 *       "maxcount": 5,
 *       "usingmaxcount": 5,
 *       "reqlvl": 0
 *     },
 *     {
 *       "id": "2",
 *       "name":"2 kg",
 *       "price": 40000,
 *       "maxcount": 10,
 *       "reqlvl": 0,
 *       "reqitemcount": {
 *         "second": 100
 *       }
 *     }
 *   ]
 * }
 */
class Shop: Serializable {
    companion object {
        /**
         * A prefix joined to a shop file's "local" path. While it is empty, local is used exactly
         * as given.
         */
        var rootPath: String = ""

        fun newInstance(data: JSONObject): Shop {
            val shop = Shop()
            // getJSONArray throws when "items" is absent.
            val dataList = data.getJSONArray("items")
            for (index in 0 until dataList.length()) {
                val item = Item(dataList.getJSONObject(index))
                shop.items.add(item)
            }
            return shop
        }
    }

    private val items: ArrayList<Item>

    val size
        get() = items.size

    constructor() {
        items = ArrayList()
    }

    constructor(dataPath: String) {
        items = ArrayList()
        val jsonObj = JSONObject(
            Data.load(
                dataPath,
                "{\"code\":404,\"items\":[]}"
            )
        )
        // optString gives "" when "local" is absent. Any non-empty value replaces this file's
        // items with those of rootPath + local, so rootPath "data/" and local "a.json" load
        // "data/a.json".
        val local = jsonObj.optString("local")
        val localJSONObj = if (local != "") {
            JSONObject(
                Data.load(
                    rootPath + local,
                    "{\"code\":404,\"items\":[]}"
                )
            )
        }else {
            jsonObj
        }
        var dataList = localJSONObj.getJSONArray("items")
        for (index in 0 until dataList.length()) {
            val item = Item(dataList.getJSONObject(index))
            items.add(item)
        }
    }

    operator fun iterator(): Iterator<Item> {
        return items.iterator()
    }

    operator fun get(index: Int): Item {
        // Throws IndexOutOfBoundsException for an index outside 0 until size.
        return items[index]
    }

    operator fun get(id: String): Item? {
        return getItemById(id)
    }

    fun getItemById(id: String): Item? {
        // Scans every item and returns the first match, or null when none matches.
        return items.filter { it.id == id }.let {
            return@let if (it.isNotEmpty()) it[0] else null
        }
    }

    fun getItemByName(name: String): Item? {
        return items.filter { it.name == name }.let {
            return@let if (it.isNotEmpty()) it[0] else null
        }
    }

    /**
     * Add item into this shop
     *
     * @param item      Item to add
     * @param isCopy    Whether it is copied
     * @return True if added successfully. False for the otherwise
     */
    fun add(item: Item, isCopy: Boolean = false): Boolean {
        var r = true

        // return@forEach only moves on to the next item, so the scan continues after a match,
        // while r stays false once set.
        items.forEach { i ->
            if (i.id == item.id) {
                r = false
                return@forEach
            }
        }

        if (r) {
            if (isCopy) {
                // With isCopy the shop stores a serialized copy, so later changes to the caller's
                // item do not reach it.
                items.add(item.deepClone()!!)
            } else {
                items.add(item)
            }
        }

        return r
    }

    override fun toString(): String {
        var code = 200;
        JSONObject().let { jsonObj ->
            JSONArray().let { items ->
                if (this.items.isEmpty()) {
                    // An empty shop reports 404, matching the default file content.
                    code = 404
                }

                this.items.forEach {
                    // Each item is written from its info object, so fields set through Item.set
                    // appear in the output.
                    items.put(it.info)
                }
                jsonObj.put("code", code)
                jsonObj.put("items", items)
            }
            return jsonObj.toString()
        }
    }
}
