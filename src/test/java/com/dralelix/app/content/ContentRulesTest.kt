package com.dralelix.app.content

import com.dralelix.app.core.util.Markdown
import com.dralelix.app.core.util.Markdown.Span
import com.dralelix.app.core.util.MdBlock
import org.junit.Assert.assertEquals
import org.junit.Test

/** Rules under R1/R2: Markdown.parse and spans (shortDate is in vendor/FormatTest). */
class ContentRulesTest {

    @Test
    fun parse_blockKinds_crlf_blankLinesFlush_listKindSwitches() {
        val src = listOf(
            "# Judul", "", "Baris satu  ", "  baris dua", " *** ",
            "- satu", "* dua", "+ tiga", "1. empat", "2) lima",
            "> kutip a", "> kutip b", "###### kecil", "####### bukan judul",
            "- item", "teks setelah daftar", "___", "- a", "", "- b", "akhir",
        ).joinToString("\r\n")
        assertEquals(
            listOf(
                MdBlock.Heading(1, "Judul"),
                MdBlock.Paragraph("Baris satu baris dua"),
                MdBlock.Rule,
                MdBlock.Bullets(listOf("satu", "dua", "tiga"), ordered = false),
                MdBlock.Bullets(listOf("empat", "lima"), ordered = true),
                MdBlock.Quote("kutip a"),
                MdBlock.Quote("kutip b"),
                MdBlock.Heading(6, "kecil"),
                MdBlock.Paragraph("####### bukan judul"),
                MdBlock.Bullets(listOf("item"), ordered = false),
                MdBlock.Paragraph("teks setelah daftar"),
                MdBlock.Rule,
                MdBlock.Bullets(listOf("a"), ordered = false),
                MdBlock.Bullets(listOf("b"), ordered = false),
                MdBlock.Paragraph("akhir"),
            ),
            Markdown.parse(src),
        )
    }

    @Test
    fun spans_boldFirst_links_italicOnlyAtWordBoundaries() {
        assertEquals(listOf(Span("a "), Span("b", bold = true), Span(" c")), Markdown.spans("a **b** c"))
        // Bold wins and its inside is not scanned again.
        assertEquals(listOf(Span("x *y* z", bold = true)), Markdown.spans("**x *y* z**"))
        assertEquals(
            listOf(Span("baca "), Span("privasi", url = "https://x.id/p"), Span(" dulu")),
            Markdown.spans("baca [privasi](https://x.id/p) dulu"),
        )
        assertEquals(listOf(Span("[a](b c)")), Markdown.spans("[a](b c)"))
        assertEquals(listOf(Span("miring", italic = true), Span(" dan "), Span("ini", italic = true)), Markdown.spans("*miring* dan _ini_"))
        assertEquals(listOf(Span("pakai snake_case_name dan 2*3*4")), Markdown.spans("pakai snake_case_name dan 2*3*4"))
    }
}
