package com.dralelix.app.ui.home

import com.dralelix.app.core.model.VendorCard

/** Memetakan indeks ke contentType item lewat [contentType]. */
internal class VendorContentTypeItems2(
    private val contentType: (VendorCard) -> Any?,
    private val items: List<VendorCard>,
) : (Int) -> Any? {
    /**
     * The index must be below items.size, or the list lookup throws.
     */
    override fun invoke(index: Int): Any? = contentType(items[index])
}
