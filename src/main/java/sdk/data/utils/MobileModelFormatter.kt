/*
 * Builds readable text: lists become a counted title over indented item lines, and a label yields
 * null when its value is null.
 */
package sdk.data.utils

object MobileModelFormatter {
    fun <T> formatList(title: String, items: List<T>, indentSpaces: Int = 2): String {
        if (items.isEmpty()) return "$title: None"
        val sb = items.joinToString("\n") { item ->
            indent(item.toString(), indentSpaces)
        }
        return "$title (${items.size}):\n$sb"
    }

    /**
     * Each line is indented separately, so indent("a\nb", 2) gives "  a\n  b".
     */
    fun indent(text: String, spaces: Int = 2): String =
        text.lines().joinToString("\n") { " ".repeat(spaces) + it }

    fun joinCompact(items: Array<Any?>, separator: String = ", "): String =
        items.joinToString(separator)

    fun label(label: String, value: Any?, unit: String = ""): String? =
        value?.let { "$label: $it$unit" }
}
