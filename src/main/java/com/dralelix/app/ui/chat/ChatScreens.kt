package com.dralelix.app.ui.chat

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import com.dralelix.app.core.model.ChatMessage
import com.dralelix.app.core.util.clock
import com.dralelix.app.ui.components.EmptyBox
import com.dralelix.app.ui.components.ErrorBox
import com.dralelix.app.ui.components.Load
import com.dralelix.app.ui.components.LoadingBox
import com.dralelix.app.ui.components.LoginPrompt
import com.dralelix.app.ui.navigation.LocalContainer
import com.dralelix.app.ui.navigation.Route
import com.dralelix.app.ui.theme.LocalExtra

// Label tampilan untuk status percakapan.
private val STATUS = mapOf(
    "baru" to "Baru",
    "dibalas" to "Dibalas",
    "nego" to "Negosiasi",
    "deal" to "Deal",
    "batal" to "Batal",
)

/**
 * Inbox percakapan.
 *
 * Tanpa sesi, tampilkan ajakan login (chat butuh sesi).
 */
@Composable
fun ChatListScreen(nav: NavController) {
    val container = LocalContainer.current
    val ctx = LocalContext.current
    val authed by container.tokens.session.collectAsStateWithLifecycle()
    // With no session, return before the ViewModel is created, so no chat loading or observing
    // starts until the user logs in.
    if (authed == null) {
        Box(Modifier.fillMaxSize().statusBarsPadding(), contentAlignment = Alignment.Center) {
            LoginPrompt(
                title = "Chat langsung dengan vendor",
                message = "Masuk gratis untuk bertanya harga, ketersediaan tanggal, dan minta penawaran.",
                onLogin = { container.auth.startLogin(ctx) },
            )
        }
        return
    }

    val vm = viewModel { ChatListViewModel(container.chats) }
    val state by vm.state.collectAsStateWithLifecycle()
    val lifecycle = LocalLifecycleOwner.current.lifecycle
    // observeChats runs only while the screen is RESUMED. It is cancelled on pause and started
    // again on each resume.
    LaunchedEffect(Unit) { lifecycle.repeatOnLifecycle(Lifecycle.State.RESUMED) { vm.observeChats() } }

    Column(Modifier.fillMaxSize().statusBarsPadding()) {
        Text("Chat", modifier = Modifier.padding(16.dp), style = MaterialTheme.typography.headlineMedium)
        PullToRefreshBox(isRefreshing = vm.refreshing, onRefresh = { vm.load(refresh = true) }) {
            when (val load = state) {
                is Load.Loading -> LoadingBox()
                is Load.Failed -> ErrorBox(
                    message = load.error,
                    onRetry = { vm.load() },
                    onLogin = { container.auth.startLogin(ctx) },
                )
                is Load.Ready -> if (load.value.isEmpty()) {
                    EmptyBox(
                        title = "Belum ada percakapan",
                        message = "Buka profil vendor lalu tekan \"Chat vendor\" untuk mulai bertanya.",
                        action = {
                            TextButton(onClick = { nav.navigate(Route.Vendors) }) { Text("Cari vendor") }
                        },
                    )
                } else {
                    LazyColumn(Modifier.fillMaxSize()) {
                        // Keys must be unique conversation ids, because LazyColumn throws on
                        // duplicate keys.
                        items(load.value, key = { it.id }) { conversation ->
                            ConversationItem(conversation, nav)
                        }
                    }
                }
            }
        }
    }
}

/**
 * Thread chat: daftar pesan, input kirim, dan opsi hapus percakapan.
 */
@Composable
fun ChatThreadScreen(nav: NavController, id: String) {
    val container = LocalContainer.current
    val ctx = LocalContext.current
    // Kunci per-conversation: ViewModel butuh conversationId saat construct, jadi tiap `id` harus kunci
    // berbeda agar ViewModel percakapan lain tidak terpakai ulang.
    val vm = viewModel(key = "chat-$id") { ThreadViewModel(container.chats, id) }
    val thread by vm.thread.collectAsStateWithLifecycle()
    val messages by vm.messages.collectAsStateWithLifecycle()
    // The draft survives rotation and process recreation. The menu and dialog flags below use
    // plain remember and reset to closed.
    var draft by rememberSaveable { mutableStateOf("") }
    var menuExpanded by remember { mutableStateOf(false) }
    var confirmClear by remember { mutableStateOf(false) }
    val list = rememberLazyListState()
    val lifecycle = LocalLifecycleOwner.current.lifecycle
    val snackbar = remember { SnackbarHostState() }

    // The initial load runs once when the screen enters composition. Live updates come only from
    // observeThread while RESUMED.
    LaunchedEffect(Unit) { vm.load() }
    LaunchedEffect(Unit) { lifecycle.repeatOnLifecycle(Lifecycle.State.RESUMED) { vm.observeThread() } }
    // Auto-scroll ke bawah saat pesan baru masuk.
    LaunchedEffect(messages.size) {
        // Scroll to the last index, e.g. 5 messages scroll to index 4. The guard avoids index -1
        // when the thread is empty.
        if (messages.isNotEmpty()) list.animateScrollToItem(messages.size - 1)
    }
    // This restarts whenever notice changes. showSnackbar suspends until the snackbar is
    // dismissed, and only then is notice reset to null, so the same text can trigger again later.
    // A new notice during display cancels the current snackbar.
    LaunchedEffect(vm.notice) {
        vm.notice?.let { msg -> snackbar.showSnackbar(msg); vm.notice = null }
    }

    // This stays null until the thread is Ready, so the title and menu must handle a missing
    // conversation. The vendor item is hidden then.
    val conversation = (thread as? Load.Ready)?.value?.conversation

    Scaffold(
        topBar = {
            TopAppBar(
                navigationIcon = { ChatBackButton(nav) },
                title = { ChatTitle(conversation) },
                actions = {
                    ChatMenu(
                        expanded = menuExpanded,
                        onDismiss = { menuExpanded = false },
                        onVendor = {
                            menuExpanded = false
                            conversation?.vendor?.id?.let { nav.navigate(Route.VendorDetail(it)) }
                        },
                        showVendorItem = conversation?.vendor?.id != null,
                        onClear = { menuExpanded = false; confirmClear = true },
                    )
                },
            )
        },
        bottomBar = {
            ChatInputBar(
                draft = draft,
                draftChange = { draft = it },
                sending = vm.sending,
                onSend = { vm.send(draft) { draft = "" } },
                onAttach = { kind -> vm.attach(ctx, kind) },
            )
        },
        snackbarHost = { SnackbarHost(snackbar) },
    ) { pad ->
        Box(Modifier.padding(pad).fillMaxSize()) {
            when (val load = thread) {
                is Load.Loading -> LoadingBox()
                is Load.Failed -> ErrorBox(
                    message = load.error,
                    onRetry = { vm.load() },
                    onLogin = { container.auth.startLogin(ctx) },
                )
                is Load.Ready -> LazyColumn(
                    state = list,
                    contentPadding = PaddingValues(12.dp),
                    verticalArrangement = Arrangement.spacedBy(6.dp),
                ) {
                    // The empty hint is an item inside the list rather than a replacement for it,
                    // so the list state is kept when the first message arrives.
                    if (messages.isEmpty()) item { ThreadEmptyHint() }
                    items(messages, key = { it.id }) { message ->
                        ThreadMessageItem(message, ctx)
                    }
                }
            }
        }
    }

    // The dialog closes before clear starts. Navigation back happens only in the callback handed
    // to clear.
    if (confirmClear) {
        AlertDialog(
            onDismissRequest = { confirmClear = false },
            title = { ClearChatTitle() },
            text = { ClearChatText() },
            confirmButton = {
                TextButton(onClick = { confirmClear = false; vm.clear { nav.popBackStack() } }) {
                    ClearChatButton()
                }
            },
            dismissButton = {
                TextButton(onClick = { confirmClear = false }) { CancelButton() }
            },
        )
    }
}

/**
 * Gelembung pesan. Mine = primary (kanan), lain = surface2 (kiri). Lampiran tampil sebagai link
 * ("📎 nama") di atas teks, tanpa pratinjau gambar.
 */
@Composable
private fun Bubble(m: ChatMessage, mine: Boolean, onAttachmentClick: (String) -> Unit) {
    // Own messages use the primary color and align right. Others use surface2 and align left.
    val bg = if (mine) MaterialTheme.colorScheme.primary else LocalExtra.current.surface2
    Row(Modifier.fillMaxWidth(), horizontalArrangement = if (mine) Arrangement.End else Arrangement.Start) {
        // The 4dp corner sits at the bottom on the sender's side, e.g. bottom-right for own
        // messages.
        Column(
            modifier = Modifier
                .widthIn(max = 300.dp)
                .clip(
                    RoundedCornerShape(
                        topStart = 18.dp,
                        topEnd = 18.dp,
                        bottomStart = if (mine) 18.dp else 4.dp,
                        bottomEnd = if (mine) 4.dp else 18.dp,
                    ),
                )
                .background(bg)
                .padding(horizontal = 12.dp, vertical = 8.dp),
        ) {
            val fg = if (mine) MaterialTheme.colorScheme.onPrimary else MaterialTheme.colorScheme.onSurface
            // With a null url the button is disabled, and the click handler also skips the call.
            m.attachment?.let { att ->
                // Flat: nama file saja dengan ikon 📎.
                TextButton(
                    onClick = { att.url?.let(onAttachmentClick) },
                    enabled = att.url != null,
                    contentPadding = PaddingValues(0.dp),
                ) {
                    Text("📎 ${att.name}", color = fg, fontWeight = FontWeight.SemiBold)
                }
            }
            // A blank body is not drawn, so an attachment-only message shows just the file link
            // and time.
            if (m.body.isNotBlank()) {
                Text(m.body, color = fg, style = MaterialTheme.typography.bodyMedium)
            }
            // The timestamp is right-aligned at 70% opacity of the bubble's text color.
            Text(
                clock(m.createdAt),
                color = fg.copy(alpha = 0.7f),
                style = MaterialTheme.typography.labelSmall,
                modifier = Modifier.align(Alignment.End),
            )
        }
    }
}
