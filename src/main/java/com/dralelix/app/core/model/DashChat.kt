package com.dralelix.app.core.model

/** A dashboard chat row is a conversation row. */
typealias DashChat = Conversation
