/*
 * Serializable wrapper for a list of AppNotification values; if the items field is missing, it
 * decodes to an empty list.
 */
package com.dralelix.app.core.model

import kotlinx.serialization.Serializable

@Serializable
data class NotificationList(val items: List<AppNotification> = emptyList())
