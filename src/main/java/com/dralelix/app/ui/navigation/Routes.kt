/*
 * Defines navigation route patterns, with braces marking arguments, and builders that fill those
 * arguments in, so each builder's output must match its pattern.
 */
package com.dralelix.app.ui.navigation

import java.net.URLEncoder

object Routes {
    const val HOME = "beranda"
    const val SEARCH = "cari?kategori={kategori}&q={q}"
    const val VENDOR = "vendor/{slug}"
    const val CHATS = "chat"
    const val THREAD = "chat/{id}"
    const val ACCOUNT = "akun"
    const val PROFILE_EDIT = "akun/ubah"
    const val COMPARE = "bandingkan"
    const val BUDGET = "budgeting"
    const val BUDGET_ASSISTANT = "budgeting/asisten"
    const val INSPIRATION = "inspirasi"
    const val GRAZEA = "grazea"
    const val ARTICLES = "artikel"
    const val ARTICLE = "artikel/{slug}"
    const val MALL = "mall"

    /**
     * Only q is URL-encoded, and a null category or query becomes an empty value; e.g. search(q =
     * "a b") gives cari?kategori=&q=a+b.
     */
    fun search(category: String? = null, q: String? = null): String =
        "cari?kategori=${category ?: ""}&q=${URLEncoder.encode(q ?: "", "UTF-8")}"

    fun vendor(slug: String) = "vendor/$slug"
    fun thread(id: String) = "chat/$id"
    fun article(slug: String) = "artikel/$slug"
}
