package com.dralelix.app.ui.chat

/**
 * Turns a list index into the content type of that item.
 */
class ChatItemsContentType(
    private val contentType: Function1<Any?, Any?>,
    private val items: List<Any?>
) : Function1<Int, Any?> {
    override fun invoke(
        p1: Int
    ): Any? {
        return contentType.invoke(items.get(p1))
    }
}
