/*
 * A single shared function that ignores its argument and returns null, used as the content type
 * for every entry of a lazy row.
 */
package com.dralelix.app.ui.home

object NullContentTypeLambda : Function1<Any?, Nothing?> {
    override fun invoke(item: Any?): Nothing? {
        return null
    }
}
