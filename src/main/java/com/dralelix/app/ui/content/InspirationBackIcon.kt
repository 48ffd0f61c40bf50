/*
 * A back arrow button that pops the navigation back stack once per click; the icon has no content
 * description.
 */
package com.dralelix.app.ui.content

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.navigation.NavController

@Composable
internal fun InspirationBackIcon(nav: NavController) {
    IconButton(onClick = { nav.popBackStack() }) { Icon(Icons.AutoMirrored.Outlined.ArrowBack, null) }
}
