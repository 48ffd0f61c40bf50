/*
 * Adds one lazy-list item that draws the mall landing header: a gradient panel with a title, a
 * tagline, a message that depends on the session, a row of feature chips and a full-width button
 * that opens the 3D mall. The caller passes the session as a State, and the item reads its value
 * twice while composing. One read picks the message text and the other decides whether the login
 * shortcut shows, so both switch together when the session turns null or non-null. The context
 * captured in the click lambdas is used both to start the mall activity and to start login.
 */
package com.dralelix.app.ui.mall

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Groups
import androidx.compose.material.icons.outlined.ScreenRotation
import androidx.compose.material.icons.outlined.TouchApp
import androidx.compose.material.icons.outlined.ViewInAr
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dralelix.app.core.AppContainer
import com.dralelix.app.core.model.Session
import com.dralelix.app.ui.theme.Brand

/**
 * The session comes in as State rather than a plain value, so the read happens inside the item
 * lambda and a session change recomposes this item where it is read.
 */
internal fun LazyListScope.mallHeaderItem(context: Context, container: AppContainer, sessionState: State<Session?>) {
    item {
        // Modifier order matters here: the background is applied before statusBarsPadding, so the
        // gradient reaches under the status bar while the content sits below it, and the 20dp
        // padding is added on top of that inset.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .background(
                    brush = Brush.verticalGradient(listOf(Color(4281999897L), Color(4279964946L))),
                )
                .statusBarsPadding()
                .padding(20.dp),
            contentAlignment = Alignment.TopStart,
        ) {
            Column(
                verticalArrangement = Arrangement.spacedBy(12.dp),
                horizontalAlignment = Alignment.Start,
            ) {
                Text(
                    text = "MALL 3D DRALELIX",
                    color = Brand.Peach,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Bold,
                    letterSpacing = 2.sp,
                )
                Text("Jelajahi toko vendor seperti bermain game.", color = Color.White, style =
                    MaterialTheme.typography.headlineMedium)
                // A non-null session selects the first message and a null session the second; no
                // other session field is consulted.
                Text(
                    text = if (sessionState.value != null)
                        "Anda masuk dengan nama Anda \u2014 pengunjung lain bisa melihat dan menyapa Anda."
                    else
                        "Masuk sebagai Tamu, atau login dulu supaya tampil dengan nama Anda.",
                    color = Color.White.copy(alpha = 0.75f),
                    style = MaterialTheme.typography.bodyMedium,
                )
                // Horizontal scrolling lets the four Feature chips run past the screen edge on
                // narrow widths instead of being squeezed into the row.
                Row(
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.Top,
                    modifier = Modifier.horizontalScroll(rememberScrollState()),
                ) {
                    Feature(Icons.Outlined.Groups, "Multipemain langsung")
                    Feature(Icons.Outlined.TouchApp, "Multi-sentuh 5+ jari")
                    Feature(Icons.Outlined.ScreenRotation, "Otomatis landscape")
                    Feature(Icons.Outlined.ViewInAr, "Layar penuh 3D")
                }
                // The button is shown and active whether or not a session exists, so a guest can
                // enter the mall without logging in.
                Button(
                    onClick = { MallGameActivity.open(context) },
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(56.dp),
                    shape = RoundedCornerShape(18.dp),
                    colors = ButtonDefaults.buttonColors(containerColor = Brand.Peach, contentColor = Brand.Ink),
                ) { Text("Masuk world 3D") }
                // Guests get a shortcut to sign in so they appear under their own name
                if (sessionState.value == null) {
                    // This shortcut is composed only in the null-session branch, so it disappears
                    // on the next recomposition once a session is present.
                    TextButton(onClick = { container.auth.startLogin(context) }) { Text("Login / Daftar") }
                }
            }
        }
    }
}
