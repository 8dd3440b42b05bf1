/*
 * Produces a loggable copy of a JSON object by rebuilding it with one more space of indent per
 * nesting level and passing every scalar through safeValue. safeJsonPrint parses the input and
 * starts the recursion, printJsonObject hands each key to printItem, and printItem recurses into
 * objects and arrays. All output goes into one shared StringBuilder in visit order.
 */
package com.atlassian.mobilekit.module.editor.content

import org.json.JSONArray
import org.json.JSONObject

/**
 * Prints content JSON with the values of fields outside the allowed set masked by their type and length.
 */
object ContentPrinter {

    /**
     * Only values under these keys are printed as they are; array elements have no key, so they
     * are always masked.
     */
    private val allowedFields = hashSetOf(
        "type",
        "version",
        "annotationType",
        "appearance",
        "theme",
        "language"
    )

    /**
     * The input must be a JSON object; otherwise org.json throws JSONException.
     */
    fun safeJsonPrint(json: String, pretty: Boolean): String {
        val obj = JSONObject(json)
        val builder = StringBuilder()
        builder.append("{\n")
        printJsonObject(1, builder, obj)
        builder.append("}")
        return builder.toString().let {
            // The compact form is made by deleting every newline and space from the pretty text.
            if (!pretty) {
                val compactBuilder = StringBuilder()
                it.forEach { char ->
                    if (char != '\n' && char != ' ') {
                        compactBuilder.append(char)
                    }
                }
                compactBuilder.toString()
            } else {
                it
            }
        }
    }

    private fun printJsonObject(pad: Int, sb: StringBuilder, obj: JSONObject) {
        obj.keys().withIndex().forEach { (index, key) ->
            printItem(pad + 1, key, index == obj.length() - 1, sb, obj.get(key))
        }
    }

    private fun printItem(
        pad: Int,
        key: String?,
        last: Boolean,
        sb: StringBuilder,
        item: Any?
    ) {
        if (key != null) {
            sb.append(" ".padStart(pad)).append("\"$key\": ")
        } else {
            sb.append(" ".padStart(pad))
        }
        when (item) {
            is JSONObject -> {
                sb.append("{\n")
                printJsonObject(pad, sb, item)
                sb.append(" ".padStart(pad)).append("}")
            }
            is JSONArray -> {
                sb.append("[\n")

                for (i in 0 until item.length()) {
                    printItem(pad + 1, null, i == item.length() - 1, sb, item.get(i))
                }

                sb.append(" ".padStart(pad)).append("]")
            }
            else -> {
                sb.append(safeValue(key, item))
            }
        }

        if (last) {
            sb.append("\n")
        } else {
            sb.append(",\n")
        }
    }

    private fun safeValue(key: String?, item: Any?): String {
        // A masked value shows its type and string length: the key text with value hello becomes
        // "String{5}", and the number 42 becomes "Integer{2}". Booleans and null are printed as
        // they are.
        return when {
            allowedFields.contains(key) -> {
                if (item is String) {
                    "\"$item\""
                } else {
                    "$item"
                }
            }
            item == null -> {
                "null"
            }
            item is Boolean -> {
                "$item"
            }
            else -> {
                "\"${item::class.java.simpleName}{${item.toString().length}}\""
            }
        }
    }
}
