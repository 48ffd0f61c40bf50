/*
 * Turns raw text into a flat list of blocks line by line, and separately splits one block's text
 * into styled inline spans. While parsing, parse keeps an open paragraph buffer and an open list.
 * It flushes them whenever a blank line, rule, heading or quote arrives, so consecutive plain or
 * list lines merge into one block. spans is applied afterwards to a block's text and shares no
 * state with parse.
 */
package com.dralelix.app.core.util

/**
 * Minimal common-mark subset: #-headings, paragraphs (blank-line separated),
 * - / * / 1. lists, > quote, --- rule, **bold**, *italic*, [text](url). Other lines are
 * joined into plain paragraphs.
 */
object Markdown {

    private val heading = Regex("""^(#{1,6})\s+(.*)$""")
    private val bullet = Regex("""^\s*[-*+]\s+(.*)$""")
    private val ordered = Regex("""^\s*\d+[.)]\s+(.*)$""")
    /**
     * At each position the regex tries bold first, then link, then single * or _ italic. An italic
     * marker must not touch word characters, whitespace or other markers, so "snake_case_name"
     * stays plain text.
     */
    private val inline = Regex("""\*\*(.+?)\*\*|\[(.+?)]\((\S+?)\)|(?<![\w*])[*_](?![\s*_])(.+?)(?<![\s*_])[*_](?![\w*])""")

    fun parse(src: String): List<MdBlock> {
        val blocks = mutableListOf<MdBlock>()
        val para = StringBuilder()
        var items: MutableList<String>? = null
        var itemsOrdered = false

        fun flushPara() {
            if (para.isNotBlank()) blocks += MdBlock.Paragraph(para.toString().trim())
            para.clear()
        }
        fun flushList() {
            items?.let { blocks += MdBlock.Bullets(it, itemsOrdered) }
            items = null
        }

        for (line in src.replace("\r\n", "\n").lines()) {
            val l = line.trimEnd()
            val h = heading.find(l)
            val b = bullet.find(l)
            val o = ordered.find(l)
            when {
                l.isBlank() -> { flushPara(); flushList() }
                l.trim().let { it == "---" || it == "***" || it == "___" } -> {
                    flushPara(); flushList(); blocks += MdBlock.Rule
                }
                h != null -> {
                    flushPara(); flushList()
                    blocks += MdBlock.Heading(h.groupValues[1].length, h.groupValues[2].trim())
                }
                b != null || o != null -> {
                    flushPara()
                    val isOrdered = o != null && b == null
                    // Switching between bulleted and numbered lines closes the current list, so
                    // each Bullets block holds only one kind.
                    if (items != null && itemsOrdered != isOrdered) flushList()
                    if (items == null) { items = mutableListOf(); itemsOrdered = isOrdered }
                    items!!.add((b ?: o)!!.groupValues[1].trim())
                }
                // Each quote line becomes its own block, so consecutive ">" lines are not merged.
                l.startsWith(">") -> { flushPara(); flushList(); blocks += MdBlock.Quote(l.removePrefix(">").trim()) }
                else -> { flushList(); if (para.isNotEmpty()) para.append(' '); para.append(l.trim()) }
            }
        }
        // Closes whatever paragraph or list is still open when the input ends.
        flushPara(); flushList()
        return blocks
    }

    /** One inline span: plain text, bold, italic, or link. */
    data class Span(val text: String, val bold: Boolean = false, val italic: Boolean = false, val url: String? = null)

    fun spans(text: String): List<Span> {
        val out = mutableListOf<Span>()
        var i = 0
        for (m in inline.findAll(text)) {
            // Text between matches is emitted as a plain span, so "a **b** c" gives "a ", bold
            // "b", then " c".
            if (m.range.first > i) out += Span(text.substring(i, m.range.first))
            when {
                m.groups[1] != null -> out += Span(m.groupValues[1], bold = true)
                m.groups[2] != null -> out += Span(m.groupValues[2], url = m.groupValues[3])
                else -> out += Span(m.groupValues[4], italic = true)
            }
            // range.last is inclusive, so adding one points at the first unconsumed character.
            i = m.range.last + 1
        }
        if (i < text.length) out += Span(text.substring(i))
        return out
    }
}
