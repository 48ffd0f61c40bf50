package com.dralelix.app.ui.budget

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import com.dralelix.app.core.model.BudgetAdvice
import com.dralelix.app.core.model.BudgetAdviceApply
import com.dralelix.app.core.model.BudgetAdviceRequest
import com.dralelix.app.core.model.BudgetCandidate
import com.dralelix.app.core.model.BudgetData
import com.dralelix.app.core.model.BudgetPlanLine
import com.dralelix.app.core.util.BudgetForm
import com.dralelix.app.core.util.rupiah
import com.dralelix.app.ui.components.ErrorBox
import com.dralelix.app.ui.components.Load
import com.dralelix.app.ui.components.LoadingBox
import com.dralelix.app.ui.navigation.LocalContainer
import com.dralelix.app.ui.navigation.Routes
import com.dralelix.app.ui.theme.LocalExtra
import kotlin.math.abs
import kotlin.math.roundToInt

/**
 * Asisten budget: total, jenis acara, wilayah, tamu, dan kategori → rencana per kategori; pilih
 * satu paket per baris lalu terapkan ke budget.
 */
@Composable
fun BudgetAssistantScreen(nav: NavController) {
    val c = LocalContainer.current
    // Shares the budgeting screen's view model (the only way here), so after the pop that screen
    // shows the applied packages and the result message.
    val owner = remember(nav) { nav.getBackStackEntry(Routes.BUDGET) }
    val vm: BudgetViewModel = viewModel(owner) { BudgetViewModel(c.budget) }
    val state by vm.state.collectAsStateWithLifecycle()
    val snackbar = remember { SnackbarHostState() }
    LaunchedEffect(vm.notice) { vm.notice?.let { snackbar.showSnackbar(it); vm.notice = null } }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Asisten budget") },
                navigationIcon = {
                    IconButton(onClick = { nav.popBackStack() }) { Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Kembali") }
                },
            )
        },
        snackbarHost = { SnackbarHost(snackbar) },
    ) { pad ->
        when (val s = state) {
            Load.Loading -> LoadingBox(Modifier.padding(pad))
            is Load.Failed -> ErrorBox(s.error, { vm.load() }, modifier = Modifier.padding(pad))
            is Load.Ready -> AssistantContent(s.value, vm, nav, pad)
        }
    }
}

@OptIn(ExperimentalLayoutApi::class)
@Composable
private fun AssistantContent(data: BudgetData, vm: BudgetViewModel, nav: NavController, pad: PaddingValues) {
    var total by rememberSaveable { mutableStateOf(data.budget.total.takeIf { it > 0 }?.toString().orEmpty()) }
    var eventType by rememberSaveable { mutableStateOf(data.budget.eventType) }
    var area by rememberSaveable { mutableStateOf("") }
    var guests by rememberSaveable { mutableStateOf(data.budget.guests?.toString().orEmpty()) }
    // The categories start from the guide of the chosen event type, heaviest first.
    var categories by remember(eventType) { mutableStateOf(BudgetForm.defaultCategories(data.guide, eventType)) }
    val advice = vm.advice
    // One choice per plan line, starting from the server's pick; a new advice starts over.
    var choice by remember(advice) { mutableStateOf((advice as? Load.Ready)?.value?.let { BudgetForm.initialChoice(it) }.orEmpty()) }

    LazyColumn(contentPadding = PaddingValues(top = pad.calculateTopPadding() + 8.dp, bottom = 32.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
        item {
            Card16 {
                Text("Jenis acara", style = MaterialTheme.typography.labelLarge)
                FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    data.eventTypes.forEach { t ->
                        FilterChip(selected = eventType == t.slug, onClick = { eventType = t.slug }, label = { Text(t.name) })
                    }
                }
                MoneyField(total, { total = it }, "Total budget (Rp)")
                OutlinedTextField(
                    guests, { guests = BudgetForm.digits(it).take(6) }, Modifier.fillMaxWidth(), singleLine = true,
                    label = { Text("Jumlah tamu (opsional)") },
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                )
                if (data.areas.isNotEmpty()) {
                    Text("Wilayah", style = MaterialTheme.typography.labelLarge)
                    FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                        data.areas.forEach { a ->
                            FilterChip(selected = area == a, onClick = { area = if (area == a) "" else a }, label = { Text(a) })
                        }
                    }
                }
                Text("Kategori", style = MaterialTheme.typography.labelLarge)
                FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    data.categories.forEach { cat ->
                        FilterChip(
                            selected = cat.slug in categories,
                            onClick = { categories = if (cat.slug in categories) categories - cat.slug else categories + cat.slug },
                            label = { Text(cat.name) },
                        )
                    }
                }
                Button(
                    onClick = {
                        BudgetForm.settingsError(total, guests)?.let { vm.notice = it }
                            ?: vm.askAdvice(BudgetAdviceRequest(BudgetForm.digits(total), eventType, area, BudgetForm.digits(guests), categories))
                    },
                    modifier = Modifier.fillMaxWidth(),
                    enabled = advice != Load.Loading && categories.isNotEmpty(),
                ) { Text("Susun rencana") }
            }
        }
        when (advice) {
            Load.Loading -> item { LoadingBox(Modifier.height(160.dp)) }
            is Load.Ready -> {
                val a = advice.value
                if (a.narrative.isNotBlank()) item { Text(a.narrative, Modifier.padding(horizontal = 16.dp), style = MaterialTheme.typography.bodyMedium) }
                items(a.lines, key = { it.slug }) { line ->
                    PlanLineRow(line, BudgetForm.chosen(line, choice)) { id -> choice = choice + (line.slug to id) }
                }
                val picks = BudgetForm.picks(a, choice)
                item { BudgetAssistantItem(a, picks.sumOf { it.price }, picks, vm, nav) }
            }
            else -> {}
        }
    }
}

/** Satu baris rencana: kategori, porsi, alokasi, dan paket terpilih (menu untuk menggantinya). */
@Composable
private fun PlanLineRow(line: BudgetPlanLine, chosen: BudgetCandidate?, onChoose: (String?) -> Unit) {
    val open = remember { mutableStateOf(false) }
    Card16 {
        Row {
            Text(line.name, Modifier.weight(1f), style = MaterialTheme.typography.titleSmall)
            Text("${line.percent.roundToInt()}% · ${rupiah(line.allocation)}", color = LocalExtra.current.muted)
        }
        if (line.stretched) {
            Text("Paket termurah melebihi alokasi baris ini.", style = MaterialTheme.typography.bodySmall, color = MaterialTheme.colorScheme.error)
        }
        if (line.pick == null) line.cheapest?.let {
            Text("Termurah: ${it.vendorName} · ${rupiah(it.price)}", style = MaterialTheme.typography.bodySmall, color = LocalExtra.current.muted)
        }
        Box {
            OutlinedButton(onClick = { open.value = true }, modifier = Modifier.fillMaxWidth()) {
                if (chosen != null) candidateLabel(chosen) else Text("Pilih paket (${line.optionCount})")
            }
            DropdownMenu(expanded = open.value, onDismissRequest = { open.value = false }) {
                PlanLineMenuContent(line.options, onChoose, open)
            }
        }
    }
}

/**
 * Every entry reports the chosen package id, or null for none, then sets open to false so the menu
 * closes.
 */
@Composable
private fun PlanLineMenuContent(
    choices: List<BudgetCandidate>,
    onChoose: (String?) -> Unit,
    open: MutableState<Boolean>,
) {
        // Entries keep list order; with no choices, only the none entry shows.
        choices.forEach { candidate ->
            DropdownMenuItem(
                text = { candidateLabel(candidate) },
                onClick = {
                    onChoose(candidate.packageId)
                    open.value = false
                },
            )
        }
        // Clears the chosen package
        DropdownMenuItem(
            text = { Text("Inbox / None") },
            onClick = {
                onChoose(null)
                open.value = false
            },
        )
}

/** "Vendor · Paket · Rp …", plus the per-guest note when there is one. */
@Composable
private fun candidateLabel(candidate: BudgetCandidate) {
    Text(
        "${candidate.vendorName} · ${candidate.packageName} · ${rupiah(candidate.price)}" +
            if (candidate.paxNote.isBlank()) "" else " (${candidate.paxNote})",
        maxLines = 2,
    )
}

/**
 * Lazy-list item body that compares the picked total with the budget and offers to apply the
 * picks.
 */
@Composable
private fun BudgetAssistantItem(
    advice: BudgetAdvice,
    picked: Long,
    picks: List<BudgetCandidate>,
    vm: BudgetViewModel,
    nav: NavController,
) {
        Card16 {
            Row {
                Text("Total terpilih", Modifier.weight(1f))
                Text(rupiah(picked), fontWeight = FontWeight.Bold)
            }
            // Negative means over budget: total 10,000,000 and picked 12,000,000 gives -2,000,000,
            // shown as 2,000,000 under "Melebihi budget" in the error color.
            val remaining = advice.total - picked
            Row {
                Text(if (remaining >= 0) "Sisa budget" else "Melebihi budget", Modifier.weight(1f), color = LocalExtra.current.muted)
                Text(
                    rupiah(abs(remaining)),
                    color = if (remaining < 0) MaterialTheme.colorScheme.error else LocalExtra.current.muted,
                )
            }
            // Names come from joinToString's default ", " separator.
            if (advice.unfilled.isNotEmpty()) {
                Text(
                    "Belum ada vendor yang masuk budget untuk ${advice.unfilled.joinToString()}.",
                    color = LocalExtra.current.muted, style = MaterialTheme.typography.bodySmall,
                )
            }
            // The button is disabled when nothing is picked or vm.busy is set.
            Button(
                {
                    // Apply the picked packages, then leave the assistant.
                    vm.applyAdvice(BudgetAdviceApply(picks.map { it.packageId }, advice.total, advice.eventType, advice.guests)) {
                        // Runs inside the applyAdvice callback, so the screen pops only when the
                        // view model calls back.
                        nav.popBackStack()
                    }
                },
                Modifier.fillMaxWidth().height(50.dp),
                enabled = picks.isNotEmpty() && !vm.busy,
            ) { ApplyButtonLabel(vm, picks) }
        }
}

/** A spinner while applying, otherwise the number of packages the button applies. */
@Composable
private fun RowScope.ApplyButtonLabel(vm: BudgetViewModel, picks: List<BudgetCandidate>) {
    if (vm.busy) CircularProgressIndicator(Modifier.size(20.dp), strokeWidth = 2.dp)
    else Text("Terapkan ${picks.size} paket ke budget")
}
