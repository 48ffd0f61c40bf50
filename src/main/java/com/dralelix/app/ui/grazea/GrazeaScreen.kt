package com.dralelix.app.ui.grazea

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Send
import androidx.compose.material.icons.automirrored.outlined.ArrowBack
import androidx.compose.material.icons.outlined.AutoAwesome
import androidx.compose.material.icons.outlined.ContentCopy
import androidx.compose.material.icons.outlined.DeleteSweep
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilledIconButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SuggestionChip
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import com.dralelix.app.core.model.GrazeaMessage
import com.dralelix.app.ui.navigation.LocalContainer
import com.dralelix.app.ui.theme.LocalExtra

/** Konfigurasi Grazea untuk vendor. */
val GRAZEA_VENDOR = GrazeaConfig(
    greeting = "Halo! Aku Grazea, asisten AI Dralelix. Aku bisa bantu membaca statistik usahamu, menyusun deskripsi & paket yang menarik, dan menyarankan cara menaikkan chat jadi deal. Mau mulai dari mana?",
    suggestions = listOf(
        "Bagaimana performa ruanganku bulan ini?",
        "Tuliskan deskripsi usaha yang lebih menarik",
        "Saran paket supaya lebih banyak deal",
        "Cara membalas klien yang minta diskon",
    ),
    disclaimer = "Asisten AI Dralelix · jawaban bisa keliru, cek kembali",
)

/**
 * This is the client-side counterpart to GRAZEA_VENDOR. Its suggestions are sent verbatim as user
 * messages when tapped.
 */
val GRAZEA_CLIENT = GrazeaConfig(
    greeting = "Halo! Aku Grazea, asisten AI Dralelix. Mau cari vendor apa untuk acaramu? Ceritakan jenis acara, tanggal, wilayah, dan budget-nya ya.",
    suggestions = listOf(
        "Fotografer wedding di Manado",
        "Catering 300 tamu budget 30 juta",
        "MUA untuk lamaran di Tomohon",
        "Cara menyusun anggaran pernikahan",
    ),
    disclaimer = "Asisten AI Dralelix · jawaban bisa keliru, cek lagi ke vendor",
)

private val GrazeaMessage.fromUser get() = role == "user"
private val GrazeaMessage.text get() = content

// Tautan vendor di jawaban Grazea: /vendor/{slug}.
internal val VENDOR_LINK = Regex("/vendor/([a-z0-9-]+)")

/**
 * TopAppBar requires opting in to the experimental Material 3 API.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun GrazeaScreen(
    nav: NavController,
    config: GrazeaConfig,
    onVendor: ((String) -> Unit)? = null,
) {
    val container = LocalContainer.current
    val ctx = LocalContext.current
    // The initializer runs only when this owner has no GrazeaViewModel yet. A later change to
    // config.greeting does not reach a view model that already exists.
    val vm: GrazeaViewModel = viewModel(
        initializer = {
            GrazeaViewModel(container.content, config.greeting, container.grazeaHistory, container.tokens.current() != null)
        },
    )
    var confirmClear by remember { mutableStateOf(false) }
    val messages by vm.messages.collectAsStateWithLifecycle()
    var input by remember { mutableStateOf("") }
    val listState = rememberLazyListState()

    // Keyed on the thinking flag as well as the message count, so the list scrolls again when the
    // "preparing" row appears or disappears. Index messages.size is one past the last message,
    // which is where that row sits while it is shown.
    LaunchedEffect(messages.size, vm.thinking) {
        listState.animateScrollToItem(messages.size)
    }

    if (confirmClear) {
        AlertDialog(
            onDismissRequest = { confirmClear = false },
            title = { Text("Mulai baru?") },
            text = { Text("Riwayat obrolan dengan Grazea akan dihapus permanen.") },
            confirmButton = {
                TextButton(onClick = { vm.clear(); confirmClear = false }) {
                    Text("Hapus", color = MaterialTheme.colorScheme.error)
                }
            },
            dismissButton = { TextButton(onClick = { confirmClear = false }) { Text("Batal") } },
        )
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = {
                    Row(verticalAlignment = Alignment.CenterVertically, modifier = Modifier.padding(start = 4.dp)) {
                        Text("✨", fontSize = 24.sp)
                        Column(modifier = Modifier.padding(start = 10.dp)) {
                            Text("Grazea", fontWeight = FontWeight.ExtraBold,
                                style = MaterialTheme.typography.titleMedium)
                            Text(config.disclaimer, color = LocalExtra.current.muted,
                                style = MaterialTheme.typography.labelSmall)
                        }
                    }
                },
                navigationIcon = {
                    IconButton(onClick = { nav.popBackStack() }) {
                        Icon(Icons.AutoMirrored.Outlined.ArrowBack, contentDescription = "Kembali")
                    }
                },
                actions = {
                    if (messages.isNotEmpty()) {
                        IconButton(onClick = { confirmClear = true }) {
                            Icon(Icons.Outlined.DeleteSweep, contentDescription = "Mulai baru")
                        }
                    }
                },
            )
        },
        bottomBar = {
            Surface(tonalElevation = 3.dp) {
                Row(
                    modifier = Modifier.padding(10.dp),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                ) {
                    OutlinedTextField(
                        value = input,
                        onValueChange = { input = it },
                        modifier = Modifier.weight(1f),
                        // Kirim juga lewat aksi IME "Kirim", bukan cuma tombol.
                        keyboardOptions = KeyboardOptions(imeAction = ImeAction.Send),
                        keyboardActions = KeyboardActions(onSend = {
                            if (input.isNotBlank() && !vm.thinking) { vm.send(input); input = "" }
                        }),
                        placeholder = { Text("Tanya Grazea…") },
                        shape = RoundedCornerShape(26.dp),
                        maxLines = 1,
                    )
                    // The enabled flag keeps blank input from being sent by the button. The IME
                    // path above is not gated by it, so it checks isNotBlank itself.
                    FilledIconButton(
                        onClick = { vm.send(input); input = "" },
                        enabled = input.isNotBlank() && !vm.thinking,
                    ) { Icon(Icons.AutoMirrored.Filled.Send, contentDescription = "Kirim") }
                }
            }
        },
    ) { inner ->
        LazyColumn(
            modifier = Modifier.padding(inner).fillMaxSize(),
            state = listState,
            contentPadding = PaddingValues(12.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // The index is used only to attach the suggestion chips under the first message.
            itemsIndexed(messages) { i, m ->
                    val me = m.fromUser
                    Box(modifier = Modifier.fillMaxWidth(),
                        contentAlignment = if (me) Alignment.CenterEnd else Alignment.CenterStart) {
                        Surface(
                            shape = RoundedCornerShape(topStart = 18.dp, topEnd = 18.dp,
                                bottomStart = if (me) 18.dp else 4.dp,
                                bottomEnd = if (me) 4.dp else 18.dp),
                            color = if (me) MaterialTheme.colorScheme.primaryContainer else MaterialTheme.colorScheme.surfaceVariant,
                            modifier = Modifier.widthIn(max = 330.dp),
                        ) {
                            Column(modifier = Modifier.padding(horizontal = 13.dp, vertical = 10.dp)) {
                                if (me) {
                                    Text(m.text, style = MaterialTheme.typography.bodyMedium)
                                } else {
                                    Text(richReply(m.text), style = MaterialTheme.typography.bodyMedium)
                                    // Keyed on the text so the regex runs again only when the
                                    // reply changes. distinct() gives one button per slug, so a
                                    // reply that links "/vendor/kopi-a" twice shows a single
                                    // button.
                                    val links = remember(m.text) {
                                        VENDOR_LINK.findAll(m.text).map { it.groupValues[1] }.distinct().toList()
                                    }
                                    // Buttons appear only when the caller supplies onVendor.
                                    // Otherwise the /vendor/ paths show only as plain text in the
                                    // reply.
                                    if (links.isNotEmpty() && onVendor != null) {
                                        Spacer(Modifier.height(4.dp))
                                        for (slug in links) {
                                            OutlinedButton(
                                                onClick = { onVendor(slug) },
                                            ) { Text("Buka vendor") }
                                        }
                                    }
                                    Spacer(Modifier.height(2.dp))
                                    Row(verticalAlignment = Alignment.CenterVertically) {
                                        // This copies the raw reply, with "**" markers and
                                        // /vendor/ paths still in it, not the styled text.
                                        IconButton(onClick = {
                                            val cm = ctx.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                                            cm.setPrimaryClip(ClipData.newPlainText("grazea", m.text))
                                        }, modifier = Modifier.size(28.dp)) {
                                            Icon(Icons.Outlined.ContentCopy, contentDescription = "Salin", tint = LocalExtra.current.muted)
                                        }
                                        Spacer(Modifier.width(6.dp))
                                        Text("Jawaban ini otomatis", color = LocalExtra.current.muted,
                                            style = MaterialTheme.typography.labelSmall)
                                    }
                                }
                            }
                        }
                    }
                    // Saran pertanyaan hanya tampil di bawah sapaan pembuka.
                    if (i == 0 && messages.size == 1) {
                        Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
                            for (q in config.suggestions) {
                                // A suggestion is sent as its own text, and the typed input is
                                // left untouched. The chips stop showing as soon as a second
                                // message exists.
                                SuggestionChip(onClick = { vm.send(q) }, label = { Text(q) })
                            }
                        }
                    }
                }
            // This item is added after every message, so it takes index messages.size, which is
            // the row the scroll effect targets.
            if (vm.thinking) {
                item {
                    Text("✨ Grazea sedang menyiapkan jawaban…", color = LocalExtra.current.muted,
                        style = MaterialTheme.typography.labelMedium,
                        modifier = Modifier.padding(start = 8.dp))
                }
            }
        }
    }
}

/** Mengubah bagian **...** pada jawaban menjadi huruf tebal. */
internal fun richReply(text: String): AnnotatedString {
    val b = AnnotatedString.Builder()
    var s = text
    // The non-greedy group stops at the first closing "**". "a **b** c **d**" becomes "a ", bold
    // "b", " c ", bold "d". Because ".+" needs at least one character, "****" stays literal, as
    // does an unclosed "**". Since "." does not match a newline, a bold span that crosses lines is
    // left as plain text.
    val bold = Regex("\\*\\*(.+?)\\*\\*")
    while (true) {
        val mDouble = bold.find(s)
        if (mDouble == null) { b.append(s); break }
        b.append(s.substring(0, mDouble.range.first))
        b.withStyle(SpanStyle(fontWeight = FontWeight.Bold)) { b.append(mDouble.groupValues[1]) }
        // range.last is inclusive, so +1 resumes right after the closing "**". Every match removes
        // at least five characters, so the loop always ends.
        s = s.substring(mDouble.range.last + 1)
    }
    return b.toAnnotatedString()
}

/** Bilah ajakan menuju kotak masuk Grazea — cuma tampil saat ada pesan blm dibaca. Belum masuk/error → sembunyi. */
@Composable
fun GrazeaInboxBanner(onOpen: () -> Unit, modifier: Modifier = Modifier) {
    val container = LocalContainer.current
    val session by container.tokens.session.collectAsStateWithLifecycle()
    var unread by remember { mutableIntStateOf(0) }
    // Muat ulang jumlahnya setiap kali sesi berganti.
    androidx.compose.runtime.LaunchedEffect(session?.accessToken) {
        if (session == null) { unread = 0 } else {
            val r = container.content.grazeaUnread()
            // Any result other than Ok, or a null value or count, counts as zero unread, so the
            // banner stays hidden.
            unread = (r as? com.dralelix.app.core.network.ApiResult.Ok)?.value?.unread ?: 0
        }
    }
    // Counts of zero or below render nothing at all.
    if (unread <= 0) return
    Surface(
        onClick = { unread = 0; onOpen() },
        shape = RoundedCornerShape(18.dp),
        color = MaterialTheme.colorScheme.primaryContainer,
        modifier = modifier.fillMaxWidth(),
    ) {
        Row(
            modifier = Modifier.padding(14.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Icon(Icons.Outlined.AutoAwesome, contentDescription = null, tint = MaterialTheme.colorScheme.primary)
            Spacer(Modifier.width(12.dp))
            Column(modifier = Modifier.weight(1f)) {
                Text("Grazea mengirim $unread pesan baru",
                    style = MaterialTheme.typography.titleSmall, fontWeight = FontWeight.SemiBold)
                Text("Kabar terbaru, tips & pengingat untuk akunmu — ketuk untuk membaca.",
                    style = MaterialTheme.typography.bodySmall, color = LocalExtra.current.muted)
            }
        }
    }
}
