package com.dralelix.app.ui.home

/** contentType bawaan untuk items(): selalu null. */
internal object VendorNullContentType2 : (Any?) -> Nothing? {
    /**
     * Returning null puts every item under the same content type.
     */
    override fun invoke(item: Any?): Nothing? = null
}
