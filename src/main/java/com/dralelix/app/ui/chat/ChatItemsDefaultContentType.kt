package com.dralelix.app.ui.chat

/**
 * Default content type: every item gets null, so all share one type.
 */
class ChatItemsDefaultContentType : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        return null
    }
}
