package com.dralelix.app.ui.grazea

/**
 * Greeting, suggested questions, and availability subtitle for the Grazea chat.
 */
data class GrazeaConfig(val greeting: String, val suggestions: List<String>, val disclaimer: String)
