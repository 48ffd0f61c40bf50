package com.dralelix.app.ui.home

import com.dralelix.app.core.model.VendorCard

/** Memetakan indeks ke key item lewat [key]. */
internal class VendorKeyItems(
    private val key: (VendorCard) -> Any,
    private val items: List<VendorCard>,
) : (Int) -> Any {
    /**
     * The index must be below items.size, or the list lookup throws.
     */
    override fun invoke(index: Int): Any = key(items[index])
}
