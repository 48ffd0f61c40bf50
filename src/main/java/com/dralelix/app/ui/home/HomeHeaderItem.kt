/*
 * Draws the top item of the home list: a tinted block with a brand label, a greeting or tagline, a
 * vendor count line and a pill-shaped search entry. All text comes from the given Home. The only
 * interaction is the search pill, which navigates to the search route.
 */
package com.dralelix.app.ui.home

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController

import com.dralelix.app.core.model.Home
import com.dralelix.app.ui.navigation.Routes
import com.dralelix.app.ui.theme.Brand
import com.dralelix.app.ui.theme.LocalExtra
import com.dralelix.app.ui.theme.Eyebrow

/** Lazy item: greeting header with vendor count and a search field that opens search. */
@Composable
internal fun HomeHeader(home: Home, nav: NavController) {
    // The background is applied before statusBarsPadding, so the tint reaches behind the status
    // bar while the content starts below the status bar inset plus 16 dp.
    Column(
        Modifier
            .fillMaxWidth()
            .background(Brand.Peach.copy(alpha = 0.28f))
            .statusBarsPadding()
            .padding(16.dp)
    ) {
        Text(text = "DRALELIX", color = MaterialTheme.colorScheme.primary, style = Eyebrow)
        Spacer(Modifier.height(6.dp))
        // Greets the signed-in user by first name, otherwise shows the tagline.
        Text(
            text = home.user?.let { "Halo, " + it.name.substringBefore(' ') + "!" }
                ?: "Vendor acara terbaik di Sulawesi Utara",
            style = MaterialTheme.typography.headlineMedium,
        )
        // The count is inserted as is, so a vendorCount of 42 reads "42 vendor siap membantu
        // acaramu — lihat karya, harga, dan chat langsung."
        Text(
            text = "${home.vendorCount} vendor siap membantu acaramu \u2014 lihat karya, harga, dan chat langsung.",
            color = LocalExtra.current.muted,
            style = MaterialTheme.typography.bodyMedium,
        )
        Spacer(Modifier.height(14.dp))
        // RoundedCornerShape(50) sets corners at 50 percent, which gives a pill shape. The pill
        // only navigates to search; no text is typed here.
        Surface(
            onClick = { nav.navigate(Routes.search()) },
            shape = RoundedCornerShape(50),
            color = MaterialTheme.colorScheme.surfaceContainerLow,
            border = BorderStroke(1.dp, LocalExtra.current.line),
        ) {
            Text(
                text = "Cari vendor",
                modifier = Modifier.padding(horizontal = 16.dp, vertical = 12.dp),
            )
        }
    }
}
