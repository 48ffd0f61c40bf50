package com.dralelix.app.ui.budget

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.outlined.Lock
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.dralelix.app.core.model.BudgetSettings
import com.dralelix.app.core.model.BudgetSummary
import com.dralelix.app.core.util.rupiah
import com.dralelix.app.core.util.shortDate
import com.dralelix.app.ui.theme.Brand
import com.dralelix.app.ui.theme.LocalExtra
import com.dralelix.app.ui.theme.eyebrow

/** Header anggaran — kicker acara · tanggal, headline "Total Rp …",
 *  deskripsi untuk N tamu, sub-teks privasi. */
private class BudgetContentHeader(
    private val event: String,
    private val settings: BudgetSettings,
    private val summary: BudgetSummary,
) {
    /**
     * Extension on LazyItemScope, so it can only be invoked inside a lazy list item, brought into
     * scope with with(...).
     */
    private val LazyItemScope.invoke: @Composable ()->Unit get() = {
        Column(
            modifier = Modifier.fillMaxWidth().background(Brand.peach.copy(alpha = 0.22f)).padding(horizontal = 20.dp, vertical = 22.dp),
            verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start,
        ) {
            // Copied to a local so the null check below can smart-cast it; a property of a class
            // from another module can't be smart-cast.
            val eventDate = settings.eventDate
            // The whole kicker is uppercased, date included; with no event date only the event
            // name shows.
            Text(
                (event + (if (eventDate != null) " · ${shortDate(eventDate)}" else "")).uppercase(),
                style = eyebrow, color = MaterialTheme.colorScheme.primary,
            )
            androidx.compose.foundation.layout.Spacer(androidx.compose.ui.Modifier.height(6.dp))
            // Branches on settings.total but shows summary.total, so the condition and the amount
            // can disagree.
            Text(
                if (settings.total > 0) "Total ${summary.total.rupiah()}" else "Atur dana acaramu.",
                style = MaterialTheme.typography.headlineSmall, fontWeight = FontWeight.SemiBold,
            )
            // No total gives the onboarding line; a total with null guests asks for a count;
            // otherwise the guest count, plus the per-guest amount only when budgetPerGuest is
            // non-null.
            Text(
                if (settings.total <= 0) "Catat pembayaran ke vendor dan lihat sisanya dalam satu tempat."
                else settings.guests?.let { "untuk ${it.num()} tamu" + (summary.budgetPerGuest?.let { p -> " · ${p.rupiah()} per tamu" } ?: "") }
                    ?: "Isi jumlah tamu untuk estimasi per porsi.",
                style = MaterialTheme.typography.bodyMedium, color = LocalExtra.current.muted,
            )
            androidx.compose.foundation.layout.Spacer(androidx.compose.ui.Modifier.height(8.dp))
            androidx.compose.foundation.layout.Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
                // Null description marks the lock as decorative; the text beside it carries the
                // meaning.
                Icon(androidx.compose.material.icons.Icons.Outlined.Lock, null, modifier = androidx.compose.ui.Modifier.size(13.dp), tint = LocalExtra.current.muted)
                androidx.compose.foundation.layout.Spacer(androidx.compose.ui.Modifier.width(4.dp))
                Text("Hanya terlihat oleh Anda", style = MaterialTheme.typography.labelSmall, color = LocalExtra.current.muted)
            }
        }
    }
}
