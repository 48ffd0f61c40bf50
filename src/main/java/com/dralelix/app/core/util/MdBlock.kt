/*
 * Block values produced by Markdown.parse, where Bullets also records whether its items were
 * numbered.
 */
package com.dralelix.app.core.util

sealed interface MdBlock {
    data class Heading(val level: Int, val text: String) :
        MdBlock
    data class Paragraph(val text: String) : MdBlock
    data class Bullets(val items: List<String>, val ordered: Boolean) :
        MdBlock
    data class Quote(val text: String) : MdBlock
    data object Rule : MdBlock
}
