package com.dralelix.app.ui.budget

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.automirrored.outlined.KeyboardArrowRight
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material.icons.outlined.AutoAwesome
import androidx.compose.material.icons.outlined.Lock
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ListItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import com.dralelix.app.core.AppContainer
import com.dralelix.app.core.model.BudgetCategoryLine
import com.dralelix.app.core.model.BudgetData
import com.dralelix.app.core.model.BudgetItem
import com.dralelix.app.core.model.BudgetItemSave
import com.dralelix.app.core.model.BudgetPackageOptions
import com.dralelix.app.core.model.BudgetSettings
import com.dralelix.app.core.model.BudgetSummary
import com.dralelix.app.core.model.NamedRef
import com.dralelix.app.core.model.Session
import com.dralelix.app.core.util.BudgetForm
import com.dralelix.app.core.util.num
import com.dralelix.app.core.util.rupiah
import com.dralelix.app.core.util.shortDate
import com.dralelix.app.ui.components.EmptyBox
import com.dralelix.app.ui.components.ErrorBox
import com.dralelix.app.ui.components.Load
import com.dralelix.app.ui.components.LoadingBox
import com.dralelix.app.ui.components.LoginPrompt
import com.dralelix.app.ui.components.Pill
import com.dralelix.app.ui.components.clickableNoRipple
import com.dralelix.app.ui.navigation.LocalContainer
import com.dralelix.app.ui.navigation.Routes
import com.dralelix.app.ui.theme.Brand
import com.dralelix.app.ui.theme.LocalExtra
import com.dralelix.app.ui.theme.Eyebrow
import java.util.Locale
import kotlin.ranges.coerceIn

/** Overlay sheets of the budget screen. */
private sealed interface Sheet {
    /**
     * Data objects, so equality and toString come from the name alone.
     */
    data object Packages : Sheet

    data object Settings : Sheet

    /** Sheet for a single budget item. */
    data class Item(
        val item: BudgetItem?,
    ) : Sheet
}

/**
 * Budgeting acara: total dana (langkah 1), bar per kategori, asisten budget, dan daftar
 * pengeluaran. Pesan hasil tiap aksi tampil di snackbar.
 */
@Composable
fun BudgetScreen(nav: NavController) {
    val container = LocalContainer.current
    val context = LocalContext.current
    val model = viewModel { BudgetViewModel(container.budget) }
    val sessionState = container.tokens.session.collectAsStateWithLifecycle()
    val loadState = model.state.collectAsStateWithLifecycle()
    val sheetState = remember { mutableStateOf<Sheet?>(null) }
    val snackbar = remember { SnackbarHostState() }

    // Runs again each time the screen comes back (e.g. from the assistant), so the data is fresh.
    val signedIn = sessionState.value != null
    LaunchedEffect(signedIn) { if (signedIn) model.load() }
    // Each result message shows once, then is cleared.
    LaunchedEffect(model.notice) { model.notice?.let { snackbar.showSnackbar(it); model.notice = null } }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Budgeting") },
                navigationIcon = {
                    // Each tap pops one entry; popBackStack returns false and leaves navigation unchanged when
                    // nothing can be popped.
                    IconButton(
                        onClick = { nav.popBackStack() },
                        content = { Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null) },
                    )
                },
                actions = { BudgetSettingsButton(loadState, sheetState) },
            )
        },
        snackbarHost = { SnackbarHost(snackbar) },
    ) { pad -> BudgetScreenContent(container, context, model, nav, sessionState, loadState, sheetState, pad) }

    val sheet = sheetState.value ?: return
    val data = (loadState.value as? Load.Ready)?.value
    ModalBottomSheet(onDismissRequest = { sheetState.value = null }) {
        when (sheet) {
            Sheet.Packages -> PackagePicker(model.options, { model.loadOptions() }) { id -> model.addPackage(id) { sheetState.value = null } }
            Sheet.Settings -> if (data != null) {
                Column(Modifier.padding(horizontal = 20.dp).padding(bottom = 24.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
                    Text("Pengaturan budget", style = MaterialTheme.typography.titleLarge)
                    SettingsFields(data, model.busy, { model.notice = it }) { s -> model.saveSettings(s) { sheetState.value = null } }
                }
            }
            is Sheet.Item -> if (data != null) {
                ItemSheet(
                    sheet.item, data, model.busy, { model.notice = it },
                    onSave = { model.saveItem(it) { sheetState.value = null } },
                    onDelete = { model.deleteItem(it) { sheetState.value = null } },
                )
            }
        }
        // The sheet covers the screen's snackbar, so its messages show here too.
        SnackbarHost(snackbar)
    }
}

@Composable
private fun RowScope.BudgetSettingsButton(
    state: State<Load<BudgetData>>,
    sheet: MutableState<Sheet?>,
) {
    // Any non-Ready state, or a Ready value without a budget, gives null here and hides the
    // button.
    val budget = (state.value as? Load.Ready)?.value?.budget
    // Settings are only offered once a positive budget total exists
    if (budget != null && budget.total > 0L) {
        // Writing Sheet.Settings replaces whatever sheet the shared state held before.
        IconButton(
            onClick = { sheet.value = Sheet.Settings },
            content = { Icon(Icons.Default.Settings, contentDescription = "Pengaturan") },
        )
    }
}

/**
 * Screen body passed as the scaffold content. It reads session, load and sheet state through State
 * holders, so it redraws when any of them changes.
 * Membagi halaman ke versi login, loading, error, dan konten penuh dengan
 * `when`.
 */
@Composable
private fun BudgetScreenContent(
    container: AppContainer,
    context: Context,
    model: BudgetViewModel,
    controller: NavController,
    sessionState: State<Session?>,
    loadState: State<Load<BudgetData>>,
    sheetState: MutableState<Sheet?>,
    pad: PaddingValues,
) = Box(
        modifier = Modifier.padding(pad).fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        val session = sessionState.value
        when {
            session == null -> LoginPrompt(
                title = "Budgeting khusus anggota",
                message = "Masuk gratis dengan Google untuk menyusun anggaran acara, mencatat pembayaran ke vendor, dan memakai asisten budget.",
                onLogin = remember(container, context) { { container.auth.startLogin(context) } }
            )
            else -> {
            // The load state is only read once the login branch is not taken.
            when (val current = loadState.value) {
                // Loading is matched by equality as a single object. Failed and Ready are matched
                // by type.
                Load.Loading -> LoadingBox()
                is Load.Failed -> ErrorBox(
                    message = current.error,
                    onRetry = remember(model) { { model.load() } },
                    onLogin = remember(container, context) { { container.auth.startLogin(context) } }
                )
                is Load.Ready -> BudgetContent(
                    data = current.value,
                    model = model,
                    onSheet = remember(model) {
                        { it: Sheet ->
                            // The sheet is set first. Options are requested only for the Packages
                            // sheet, and again each time that sheet is opened.
                            sheetState.value = it
                            if (it == Sheet.Packages) {
                                model.loadOptions()
                            }
                        }
                    },
                    onAsisten = remember(controller) { { controller.navigate("budgeting/asisten") } },
                    onVendor = remember(controller) { { it: String -> controller.navigate(Routes.vendor(it)) } }
                )
            }
            }
        }
    }

@Composable
private fun BudgetContent(
    data: BudgetData,
    model: BudgetViewModel,
    onSheet: (Sheet) -> Unit,
    onAsisten: () -> Unit,
    onVendor: (String) -> Unit,
) {
    val event = data.eventTypes.firstOrNull { it.slug == data.budget.eventType }?.name ?: data.budget.eventType
    LazyColumn(contentPadding = PaddingValues(bottom = 32.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
        item { BudgetContentHeader(event, data.budget, data.summary) }
        if (data.budget.total <= 0) {
            item { BudgetStepCard(data, model) }
        } else {
            item { CategoryBars(data.summary.categories) }
            item { AssistantCard(onAsisten) }
            item {
                Row(Modifier.padding(horizontal = 16.dp), verticalAlignment = Alignment.CenterVertically) {
                    Text("Pengeluaran", style = MaterialTheme.typography.titleLarge, modifier = Modifier.weight(1f))
                    TextButton(onClick = { onSheet(Sheet.Packages) }) { Text("+ Paket vendor") }
                }
            }
            items(data.items, key = { it.id }) { item ->
                ItemRow(
                    item,
                    data.categories,
                    { onSheet(Sheet.Item(item)) },
                    onVendor,
                )
            }
            item {
                OutlinedButton(onClick = { onSheet(Sheet.Item(null)) }, modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp)) {
                    Text("Tambah pengeluaran")
                }
            }
        }
    }
}

/** Header anggaran — kicker acara · tanggal, headline "Total Rp …",
 *  deskripsi untuk N tamu, sub-teks privasi. */
@Composable
private fun BudgetContentHeader(
    event: String,
    settings: BudgetSettings,
    summary: BudgetSummary,
) {
        Column(
            modifier = Modifier.fillMaxWidth().background(Brand.Peach.copy(alpha = 0.22f)).padding(horizontal = 20.dp, vertical = 22.dp),
            verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start,
        ) {
            // Copied to a local so the null check below can smart-cast it; a property of a class
            // from another module can't be smart-cast.
            val eventDate = settings.eventDate
            // The whole kicker is uppercased, date included; with no event date only the event
            // name shows.
            Text(
                (event + (if (eventDate != null) " · ${shortDate(eventDate)}" else "")).uppercase(),
                style = Eyebrow, color = MaterialTheme.colorScheme.primary,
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

// ----------------------- langkah 1: kartu tunggal -----------------------

/**
 * Form messages go to vm.notice; the save gets an empty completion callback, so nothing here
 * runs after saving.
 */
@Composable
private fun BudgetStepCard(
    data: BudgetData,
    vm: BudgetViewModel,
) {
    Card16 {
        Text("LANGKAH 1", style = Eyebrow, color = MaterialTheme.colorScheme.primary)
        Text("Mulai dari total budget", style = MaterialTheme.typography.titleLarge)
        Text("Tentukan jenis acara dan berapa dana yang disiapkan.", color = LocalExtra.current.muted, style = MaterialTheme.typography.bodyMedium)
        androidx.compose.foundation.layout.Spacer(Modifier.height(4.dp))
        SettingsFields(data, vm.busy, { vm.notice = it }) { s -> vm.saveSettings(s) {} }
    }
}

/** Kartu bersudut 16dp; isinya Column berjarak, dipakai di dalam item lazy list. */
@Composable
internal fun Card16(content: @Composable ColumnScope.() -> Unit) {
    Card(
        Modifier.fillMaxWidth().padding(horizontal = 16.dp),
        shape = RoundedCornerShape(16.dp),
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surfaceContainerLow),
    ) {
        Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp), content = content)
    }
}

/**
 * Jenis acara, tanggal, total (titik ribuan), dan jumlah tamu; dipakai kartu langkah 1 dan sheet
 * pengaturan. Salah isi → [onError] dengan pesan BudgetForm.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
private fun SettingsFields(data: BudgetData, busy: Boolean, onError: (String) -> Unit, onSave: (BudgetSettings) -> Unit) {
    var eventType by remember { mutableStateOf(data.budget.eventType) }
    var date by remember { mutableStateOf(data.budget.eventDate.orEmpty()) }
    var total by remember { mutableStateOf(data.budget.total.takeIf { it > 0 }?.toString().orEmpty()) }
    var guests by remember { mutableStateOf(data.budget.guests?.toString().orEmpty()) }
    FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        data.eventTypes.forEach { t ->
            FilterChip(selected = eventType == t.slug, onClick = { eventType = t.slug }, label = { Text(t.name) })
        }
    }
    OutlinedTextField(
        date, { date = it.take(10) }, Modifier.fillMaxWidth(), singleLine = true,
        label = { Text("Tanggal acara (tttt-bb-hh, opsional)") },
    )
    MoneyField(total, { total = it }, "Total budget (Rp)")
    OutlinedTextField(
        guests, { guests = BudgetForm.digits(it).take(6) }, Modifier.fillMaxWidth(), singleLine = true,
        label = { Text("Jumlah tamu (opsional)") },
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
    )
    Button(
        onClick = {
            BudgetForm.settingsError(total, guests)?.let(onError)
                ?: onSave(BudgetSettings(eventType, date.ifBlank { null }, BudgetForm.money(total), BudgetForm.digits(guests).toIntOrNull()))
        },
        modifier = Modifier.fillMaxWidth(),
        enabled = !busy,
    ) { Text("Simpan") }
}

/** Rupiah field: digits only, shown with thousands dots. */
@Composable
internal fun MoneyField(value: String, onValue: (String) -> Unit, label: String) {
    OutlinedTextField(
        value, { onValue(BudgetForm.digits(it)) }, Modifier.fillMaxWidth(), singleLine = true,
        label = { Text(label) },
        visualTransformation = Thousands,
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
    )
}

/** Tambah/ubah satu pengeluaran; pengeluaran yang ada juga bisa dihapus. */
@Composable
private fun ItemSheet(
    item: BudgetItem?,
    data: BudgetData,
    busy: Boolean,
    onError: (String) -> Unit,
    onSave: (BudgetItemSave) -> Unit,
    onDelete: (String) -> Unit,
) {
    var category by remember { mutableStateOf(item?.categorySlug.orEmpty()) }
    var label by remember { mutableStateOf(item?.label.orEmpty()) }
    var estimate by remember { mutableStateOf(item?.estimate?.toString().orEmpty()) }
    var paid by remember { mutableStateOf(item?.paid?.takeIf { it > 0 }?.toString().orEmpty()) }
    var note by remember { mutableStateOf(item?.note.orEmpty()) }
    var open by remember { mutableStateOf(false) }
    Column(Modifier.padding(horizontal = 20.dp).padding(bottom = 24.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
        Text(if (item == null) "Tambah pengeluaran" else "Ubah pengeluaran", style = MaterialTheme.typography.titleLarge)
        Box {
            OutlinedButton(onClick = { open = true }, modifier = Modifier.fillMaxWidth()) {
                Text(data.categories.firstOrNull { it.slug == category }?.name ?: "Pilih kategori")
            }
            DropdownMenu(expanded = open, onDismissRequest = { open = false }) {
                data.categories.forEach { c ->
                    DropdownMenuItem(text = { Text(c.name) }, onClick = { category = c.slug; open = false })
                }
            }
        }
        OutlinedTextField(label, { label = it.take(120) }, Modifier.fillMaxWidth(), singleLine = true, label = { Text("Nama pengeluaran") })
        MoneyField(estimate, { estimate = it }, "Perkiraan harga (Rp)")
        MoneyField(paid, { paid = it }, "Sudah dibayar (Rp)")
        OutlinedTextField(note, { note = it }, Modifier.fillMaxWidth(), label = { Text("Catatan (opsional)") })
        Button(
            onClick = {
                BudgetForm.itemError(category, label, estimate, paid)?.let(onError)
                    ?: onSave(BudgetItemSave(item?.id, category, label.trim(), BudgetForm.money(estimate).toString(), BudgetForm.money(paid).toString(), note.trim()))
            },
            modifier = Modifier.fillMaxWidth(),
            enabled = !busy,
        ) { Text("Simpan") }
        if (item != null) {
            TextButton(onClick = { onDelete(item.id) }, modifier = Modifier.fillMaxWidth(), enabled = !busy) {
                Text("Hapus", color = MaterialTheme.colorScheme.error)
            }
        }
    }
}

/** Paket vendor yang bisa dimasukkan ke budget, dikelompokkan per kategori. */
@Composable
private fun PackagePicker(options: Load<BudgetPackageOptions>?, onRetry: () -> Unit, onPick: (String) -> Unit) {
    when (options) {
        null, Load.Loading -> LoadingBox(Modifier.height(200.dp))
        is Load.Failed -> ErrorBox(options.error, onRetry)
        is Load.Ready -> if (options.value.options.isEmpty()) {
            EmptyBox("Belum ada paket", "Paket vendor yang bisa dimasukkan ke budget akan tampil di sini.")
        } else LazyColumn {
            for ((category, list) in BudgetForm.grouped(options.value.options)) {
                item {
                    // Locale.ROOT keeps the uppercasing the same on every device language, for example Turkish
                    // dotted i.
                    Text(
                        category.uppercase(Locale.ROOT),
                        modifier = Modifier.padding(start = 20.dp, top = 14.dp, bottom = 4.dp),
                        style = Eyebrow,
                        color = MaterialTheme.colorScheme.primary
                    )
                }
                items(list, key = { it.packageId }) { option ->
                    ListItem(
                        // Only packageId reaches onPick. The rest of the option is not passed on.
                        modifier = Modifier.clickable { onPick(option.packageId) },
                        headlineContent = {
                            // A long package name is cut to one line with an ellipsis, so it never wraps and grows the
                            // row.
                            Text(
                                option.packageName,
                                maxLines = 1,
                                overflow = TextOverflow.Ellipsis
                            )
                        },
                        supportingContent = {
                            Text(
                                option.vendorName + (options.value.guests?.let { g -> " · ±${rupiah(option.estimate)} untuk ${g.num()} tamu" } ?: "")
                                    + (if (option.note.isBlank()) "" else "\n${option.note}"),
                                color = LocalExtra.current.muted,
                            )
                        },
                        trailingContent = { Text(rupiah(option.price), fontWeight = FontWeight.Bold) },
                    )
                }
            }
        }
    }
}

/** Bar per kategori; skala = porsi atau pedoman terbesar, jadi bar terpanjang memenuhi lebar. */
@Composable
private fun CategoryBars(categories: List<BudgetCategoryLine>) {
    if (categories.isEmpty()) return
    val scale = categories.maxOf { maxOf(it.sharePercent, it.guidePercent ?: 0.0) }.toFloat().coerceAtLeast(1f)
    Card16 {
        Text("Per kategori", style = MaterialTheme.typography.titleMedium)
        for (line in categories) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(line.name, style = MaterialTheme.typography.bodyMedium, modifier = Modifier.weight(1f))
                Text("${rupiah(line.paid)} / ${rupiah(line.planned)}", style = MaterialTheme.typography.labelMedium, color = LocalExtra.current.muted)
            }
            BoxWithConstraints(Modifier.fillMaxWidth().height(12.dp)) { CategoryBarLayer(line, scale) }
        }
    }
}

/** Fill colour of the bars that stay within their guide. */
private val PaidColor: Color @Composable get() = LocalExtra.current.good

/**
 * Merender bar satu kategori: trek, isi, dan garis pedoman (jika ada).
 */
@Composable
private fun BoxWithConstraintsScope.CategoryBarLayer(
    line: BudgetCategoryLine,
    scale: Float,
) {
        // The receiver supplies maxWidth and align, which size and place all three bars.
        val trackColor = LocalExtra.current.surface2
        // The track comes first so the fill and the guide line draw on top of it.
        Box(
            modifier = Modifier
                .align(Alignment.CenterStart)
                .fillMaxWidth()
                .height(6.dp)
                .clip(CircleShape)
                .then(Modifier.background(trackColor))
        )
        // Lebar isi = porsi kategori dibagi skala, dijepit ke 0..1 dari lebar maksimum.
        val scaledFraction = (line.sharePercent.toFloat() / scale).coerceIn(0f, 1f)
        val over = line.overGuide
        // Categories over their guide use the primary color. All others use PaidColor.
        val fillColor = if (over) MaterialTheme.colorScheme.primary else PaidColor
        // With sharePercent 30 and scale 40 the fill covers 0.75 of maxWidth. A share above the
        // scale fills the full width.
        Box(
            modifier = Modifier
                .align(Alignment.CenterStart)
                .width(maxWidth * scaledFraction)
                .height(6.dp)
                .clip(CircleShape)
                .then(Modifier.background(fillColor))
        )
        // Garis pedoman tipis di posisi guidePercent terhadap skala yang sama.
        val guide = line.guidePercent
        // Without guidePercent no marker is drawn.
        if (guide != null) {
            val guideFraction = (guide.toFloat() / scale).coerceIn(0f, 1f)
            val onSurface = MaterialTheme.colorScheme.onSurface
            // The -1.dp shift centers the 2.dp line on the guide position. Guide 20 at scale 40
            // marks half the width.
            Box(
                modifier = Modifier
                    .offset(x = maxWidth * guideFraction - 1.dp)
                    .width(2.dp)
                    .fillMaxHeight()
                    .clip(CircleShape)
                    .then(Modifier.background(onSurface.copy(alpha = 0.5f)))
            )
        }
}

/** One lazy-list item that hands onAssistant to the assistant's route. */
@Composable
private fun AssistantCard(onAssistant: () -> Unit) {
    Card(
        onClick = onAssistant,
        modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp),
        shape = RoundedCornerShape(16.dp),
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.primaryContainer),
    ) {
        Row(Modifier.padding(16.dp), verticalAlignment = Alignment.CenterVertically) {
            Icon(Icons.Outlined.AutoAwesome, contentDescription = null)
            Spacer(Modifier.width(12.dp))
            Column(Modifier.weight(1f)) {
                Text("Asisten budget", style = MaterialTheme.typography.titleMedium)
                Text("Bagi dana per kategori dan pilih paket vendor yang pas.", style = MaterialTheme.typography.bodySmall)
            }
            Icon(Icons.AutoMirrored.Outlined.KeyboardArrowRight, contentDescription = null)
        }
    }
}

/** Satu pengeluaran: kategori, nama, vendor (membuka profilnya), perkiraan, dibayar, status. */
@Composable
private fun ItemRow(item: BudgetItem, categories: List<NamedRef>, onClick: () -> Unit, onVendor: (String) -> Unit) {
    ListItem(
        modifier = Modifier.clickable(onClick = onClick),
        overlineContent = { Text(categories.firstOrNull { it.slug == item.categorySlug }?.name ?: item.categorySlug) },
        headlineContent = { Text(item.label, maxLines = 1, overflow = TextOverflow.Ellipsis) },
        supportingContent = item.vendorName?.let { vendor ->
            {
                Text(
                    vendor, color = MaterialTheme.colorScheme.primary,
                    modifier = Modifier.clickableNoRipple { item.vendorSlug?.let(onVendor) },
                )
            }
        },
        trailingContent = {
            Column(horizontalAlignment = Alignment.End, verticalArrangement = Arrangement.spacedBy(2.dp)) {
                Text(rupiah(item.estimate), fontWeight = FontWeight.Bold)
                Text("Dibayar ${rupiah(item.paid)}", style = MaterialTheme.typography.labelSmall, color = LocalExtra.current.muted)
                if (item.statusLabel.isNotBlank()) Pill(item.statusLabel)
            }
        },
    )
}
