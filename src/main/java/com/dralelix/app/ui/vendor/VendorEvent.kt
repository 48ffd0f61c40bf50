package com.dralelix.app.ui.vendor

sealed interface VendorEvent {
    /** needsProfile: the error message mentions WhatsApp, so the user's profile needs completing. */
    data class Message(
        val text: String,
        val needsProfile: Boolean = false,
        val needsLogin: Boolean = false,
    ) : VendorEvent
    /**
     * Carries the started chat's id for the screen to open.
     */
    data class OpenChat(val id: String) : VendorEvent
}
