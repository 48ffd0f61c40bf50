package com.dralelix.app.ui.grazea

import com.dralelix.app.core.model.GrazeaMessage

/**
 * items[i] throws for an index outside the list; the key returned is always null.
 */
private fun GrazeaItemKey(items: List<GrazeaMessage>): (Int) -> Any? =
    { i ->
        items[i]
        null
    }
