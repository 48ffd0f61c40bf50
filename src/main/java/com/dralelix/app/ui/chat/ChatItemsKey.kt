package com.dralelix.app.ui.chat

/**
 * Turns a list index into the key of the item there.
 */
class ChatItemsKey(
    private val key: Function1<Any?, Any?>,
    private val items: List<Any?>
) : Function1<Int, Any?> {
    override fun invoke(
        p1: Int
    ): Any? {
        return key.invoke(items.get(p1))
    }
}
