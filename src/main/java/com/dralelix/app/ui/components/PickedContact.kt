/*
 * Holds one contact read by ContactPickerButton and handed to onPicked.
 */
package com.dralelix.app.ui.components

/**
 * Name is capped at 120 characters; phone is normalized, or else raw text capped at 30.
 */
data class PickedContact(val name: String, val phone: String)
