/*
 * Shows a side-by-side comparison of the packages the user has picked, each laid out as one
 * column. The picks come from the shared compare store in the container. Whenever the package ids
 * or the login state change, CompareViewModel is asked to load a table for them. The result is
 * shown as a loading box, an error box or a grid. CompareGrid draws a vendor header row and then
 * one CompareLine per row. CompareLine places the cells in list order under the header's
 * fixed-width columns, so each row lines up with the vendor above it.
 */
package com.dralelix.app.ui.compare

import androidx.compose.foundation.background
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.ArrowBack
import androidx.compose.material.icons.automirrored.outlined.Send
import androidx.compose.material.icons.outlined.WarningAmber
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ListItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import com.dralelix.app.core.model.CompareTable
import com.dralelix.app.core.util.rupiah
import com.dralelix.app.ui.components.Avatar
import com.dralelix.app.ui.components.EmptyBox
import com.dralelix.app.ui.components.ErrorBox
import com.dralelix.app.ui.components.Load
import com.dralelix.app.ui.components.LoadingBox
import com.dralelix.app.ui.components.clickableNoRipple
import com.dralelix.app.ui.navigation.LocalContainer
import com.dralelix.app.ui.navigation.Routes
import com.dralelix.app.ui.theme.LocalExtra

/**
 * Fixed widths keep every row aligned with the header; with three vendors a row is 132 + 3 × 156 =
 * 600dp wide, which is why the grid scrolls horizontally.
 */
private val LABEL_W = 132.dp
private val CELL_W = 156.dp

/**
 * Layar perbandingan paket dari beberapa vendor. Nilai terbaik di tiap baris
 * disorot hijau. Jumlah tamu (opsional) menambah baris "Perkiraan total".
 * Tabel digulir horizontal, satu kolom per vendor.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun CompareScreen(nav: NavController) {
    // The container supplies the market used by the model, the shared compare picks, the session
    // tokens and the login entry point.
    val c = LocalContainer.current
    val context = LocalContext.current
    // The factory lambda only runs when no CompareViewModel exists yet for this owner, so later
    // recompositions reuse the same model and its table state.
    val model: CompareViewModel = viewModel { CompareViewModel(c.market) }
    // Picks live outside this screen, so adding or removing a package anywhere recomposes this
    // list and changes the reload key.
    val picks by c.compare.picks.collectAsStateWithLifecycle()
    val table by model.table.collectAsStateWithLifecycle()
    val session by c.tokens.session.collectAsStateWithLifecycle()
    // rememberSaveable keeps the typed guest count across configuration changes and process
    // recreation.
    var guestsText by rememberSaveable { mutableStateOf("") }

    // Lists compare by content, so a recomposition with the same ids in the same order does not
    // relaunch the effect below.
    val packageIds = picks.map { it.packageId }

    // Muat ulang bila daftar paket atau status login berubah; kuncinya
    // primitif agar perubahan lain pada sesi tidak memicu muat-ulang.
    val isAuthed = session?.accessToken != null
    // guestsText is read but is not a key, so typing a number never reloads by itself; it only
    // takes effect on the next key change, the send button or a retry.
    LaunchedEffect(packageIds, isAuthed) {
        model.load(packageIds, guestsText.toIntOrNull())
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Perbandingan") },
                navigationIcon = {
                    IconButton(onClick = { nav.popBackStack() }) {
                        Icon(Icons.AutoMirrored.Outlined.ArrowBack, contentDescription = "Kembali")
                    }
                },
                actions = {
                    if (picks.isNotEmpty()) {
                        // Clearing empties the picks, which changes packageIds and sends the
                        // screen into the fewer-than-two branch below.
                        TextButton(onClick = { c.compare.clear() }) { Text("Kosongkan") }
                    }
                },
            )
        },
    ) { inner ->
        Column(
            Modifier
                .padding(inner)
                .fillMaxSize()
                .verticalScroll(rememberScrollState()),
        ) {
            Text(
                "Pilih 2–4 paket dari profil vendor. Sorotan hijau = nilai terbaik di baris itu.",
                modifier = Modifier.padding(horizontal = 16.dp),
                style = MaterialTheme.typography.bodyMedium,
                color = LocalExtra.current.muted,
            )

            // Daftar kandidat (sumber paket pembanding).
            for (pick in picks) {
                // Tapping a candidate opens that vendor's profile by its slug, where packages can
                // be picked or swapped.
                ListItem(
                    modifier =
                        Modifier.clickableNoRipple {
                            nav.navigate(Routes.vendor(pick.vendorSlug))
                        },
                    headlineContent = {
                        Text(
                            pick.vendorName,
                            style = MaterialTheme.typography.labelLarge,
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis,
                        )
                    },
                    supportingContent = {
                        Text(
                            pick.packageName,
                            style = MaterialTheme.typography.bodySmall,
                            color = LocalExtra.current.muted,
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis,
                        )
                    },
                    trailingContent = {
                        TextButton(onClick = { c.compare.remove(pick.packageId) }) { Text("Lepas") }
                    },
                )
            }

            // Comparison needs at least two packages, so with zero or one pick only the hint and
            // the candidate list are shown.
            if (picks.size < 2) {
                EmptyBox(
                    title = "Pilih minimal 2 paket",
                    message = "Buka profil vendor → tab Pricelist → tekan \"Bandingkan\" di paket yang kamu minati.",
                    action = { Button(onClick = { nav.navigate(Routes.search()) }) { Text("Cari vendor") } },
                )
                // Returning from the Column lambda skips the guest field and the table entirely
                // for this composition.
                return@Column
            }

            // Opsional: isi jumlah tamu Anda → muncul baris "Perkiraan total".
            OutlinedTextField(
                value = guestsText,
                onValueChange = { guestsText = it.filter(Char::isDigit).take(6) },
                label = { Text("Jumlah tamu Anda (opsional)") },
                supportingText = {
                    Text("Lewat kalkulasi server (POST /compare) · perkiraan, bukan harga final.")
                },
                singleLine = true,
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                modifier = Modifier.fillMaxWidth().padding(16.dp),
                trailingIcon = {
                    IconButton(onClick = { model.load(packageIds, guestsText.toIntOrNull()) }) {
                        // The field keeps at most six digits, for example typing "1a2" stores
                        // "12", so toIntOrNull returns null only when it is empty; null means no
                        // guest count and so no estimate row.
                        Icon(Icons.AutoMirrored.Outlined.Send, contentDescription = "Bandingkan")
                    }
                },
            )

            // A null table is treated the same as Loading, which covers the moment before the
            // first load finishes. The login action lets the user sign in; the session's access
            // token then turns isAuthed true, and the effect reloads.
            when (val load = table) {
                null, Load.Loading -> LoadingBox(Modifier.height(200.dp))
                is Load.Failed ->
                    ErrorBox(
                        message = load.error,
                        onRetry = { model.load(packageIds, guestsText.toIntOrNull()) },
                        onLogin = { c.auth.startLogin(context) },
                    )
                is Load.Ready -> CompareGrid(load.value)
            }
        }
    }
}

/**
 * Renders a loaded table: an optional mixed-category warning, then a horizontally scrolling block
 * made of the vendor header, an optional estimate line and one line per attribute row.
 */
@Composable
private fun CompareGrid(table: CompareTable) {
    // The warning lists the categories with joinToString's default ", " separator.
    if (table.mixedCategories) {
        Row(
            modifier =
                Modifier
                    .padding(horizontal = 16.dp)
                    .clip(RoundedCornerShape(12.dp))
                    .background(LocalExtra.current.surface2)
                    .padding(12.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Icon(Icons.Outlined.WarningAmber, contentDescription = null, tint = MaterialTheme.colorScheme.primary)
            Spacer(Modifier.width(8.dp))
            Text(
                "Paket dari kategori berbeda (${table.categories.joinToString()}) — perbandingan mungkin kurang setara.",
                style = MaterialTheme.typography.bodySmall,
            )
        }
        Spacer(Modifier.height(8.dp))
    }
    Column(
        Modifier
            .fillMaxWidth()
            .horizontalScroll(rememberScrollState())
            .padding(horizontal = 16.dp, vertical = 8.dp),
    ) {
        // Header vendor
        Row(verticalAlignment = Alignment.Top) {
            // This empty slot matches the label column of CompareLine, so vendor headers sit above
            // their cells.
            Spacer(Modifier.width(LABEL_W))
            // Header columns follow table.items order; each row's cells must be in the same order
            // to land under the right vendor.
            for (item in table.items) {
                Column(Modifier.width(CELL_W).padding(end = 8.dp)) {
                    Avatar(avatarUrl = item.vendor.avatarUrl, name = item.vendor.name, size = 36.dp)
                    Text(
                        item.vendor.name,
                        style = MaterialTheme.typography.labelLarge,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                    )
                    // The package name allows two lines, while the vendor name is cut to one.
                    Text(
                        item.pkg.name,
                        style = MaterialTheme.typography.bodySmall,
                        color = LocalExtra.current.muted,
                        maxLines = 2,
                        overflow = TextOverflow.Ellipsis,
                    )
                }
            }
        }

        // Perkiraan total (hanya bila ada paket dengan estimasi)
        if (table.items.any { it.estimate != null }) {
            // For each item with an estimate, the cell is the price formatted by rupiah, plus a
            // second line holding the note if that note is not blank; an item without an estimate
            // shows "—". Every estimate cell is paired with false, so none is highlighted.
            CompareLine(
                label = "Perkiraan total",
                cells =
                    table.items.map { item ->
                        item.estimate?.let { e ->
                            "${rupiah(e.price)}" + if (e.note.isBlank()) "" else "\n${e.note}"
                        } ?: "—"
                    }.map { it to false },
                emphasize = true,
            )
        }

        // Baris atribut (nilai terbaik disorot)
        for (row in table.rows) {
            // Each cell carries its own best flag from the table; only the row keyed "harga" gets
            // the larger emphasized style.
            CompareLine(
                label = row.label,
                cells = row.cells.map { it.display to it.best },
                emphasize = row.key == "harga",
            )
        }
    }
}

/**
 * Draws one labeled row: a divider, a label cell of LABEL_W width, then one CELL_W box per pair of
 * text and best flag.
 */
@Composable
private fun CompareLine(label: String, cells: List<Pair<String, Boolean>>, emphasize: Boolean = false) {
    // The divider comes before the row, so the first line is separated from the vendor header too.
    HorizontalDivider(color = LocalExtra.current.line)
    Row(verticalAlignment = Alignment.Top, modifier = Modifier.padding(vertical = 10.dp)) {
        Text(
            label,
            modifier = Modifier.width(LABEL_W).padding(end = 8.dp),
            style = MaterialTheme.typography.labelMedium,
            color = LocalExtra.current.muted,
        )
        for ((text, best) in cells) {
            Box(Modifier.width(CELL_W).padding(end = 8.dp), contentAlignment = Alignment.TopStart) {
                // Best cells get a rounded tint of the good color at 14% alpha, with inner
                // padding; other cells take no extra modifier, so their text sits flush.
                val cellMod =
                    if (best) {
                        Modifier
                            .clip(RoundedCornerShape(8.dp))
                            .background(LocalExtra.current.good.copy(alpha = 0.14f))
                            .padding(horizontal = 6.dp, vertical = 2.dp)
                    } else {
                        Modifier
                    }
                // Bold is applied to best cells and to every cell of an emphasized row, but the
                // good color only to best cells; for example, a non-best price cell is titleSmall,
                // bold and onSurface.
                Text(
                    text,
                    modifier = cellMod,
                    style =
                        if (emphasize) {
                            MaterialTheme.typography.titleSmall
                        } else {
                            MaterialTheme.typography.bodyMedium
                        },
                    fontWeight = if (best || emphasize) FontWeight.Bold else FontWeight.Normal,
                    color = if (best) LocalExtra.current.good else MaterialTheme.colorScheme.onSurface,
                )
            }
        }
    }
}
