/*
 * Builds the chat part of the app in Compose: an inbox of conversations and a single conversation
 * thread. The inbox first checks the session flow, shows a login prompt while it is null, and
 * otherwise creates its ViewModel and shows loading, error, empty or list content from its `Load`
 * state. The thread screen keeps one ViewModel per conversation id and loads it once on entry. It
 * refreshes the thread while the screen is resumed and keeps the draft, menu and confirm-dialog
 * state in the screen. Its top bar, input bar and dialog send user actions back to the ViewModel
 * through callbacks. Messages are drawn as bubbles whose side depends on whether the sender role
 * equals `ChatRepository.ROLE`.
 */
package com.dralelix.app.ui.chat

import android.content.Context
import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Send
import androidx.compose.material.icons.automirrored.outlined.ArrowBack
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ListItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Surface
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
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import com.dralelix.app.core.data.ChatRepository
import com.dralelix.app.core.model.ChatMessage
import com.dralelix.app.core.model.Conversation
import com.dralelix.app.core.util.Browser
import com.dralelix.app.core.util.clock
import com.dralelix.app.ui.components.Avatar
import com.dralelix.app.ui.components.ChatAttachButton
import com.dralelix.app.ui.components.EmptyBox
import com.dralelix.app.ui.components.ErrorBox
import com.dralelix.app.ui.components.Load
import com.dralelix.app.ui.components.LoadingBox
import com.dralelix.app.ui.components.LoginPrompt
import com.dralelix.app.ui.components.Pill
import com.dralelix.app.ui.navigation.LocalContainer
import com.dralelix.app.ui.navigation.Routes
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
    // The container supplies the token store, auth flow and chat repository used by both screens.
    val container = LocalContainer.current
    val ctx = LocalContext.current
    val authed by container.tokens.session.collectAsStateWithLifecycle()
    // A null session returns before `viewModel` is called, so the ViewModel is created only once a
    // session exists. It is created on the first recomposition after login.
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

    // There is no key, so one ViewModel is kept per owning `ViewModelStoreOwner` and reused across
    // recompositions.
    val vm = viewModel { ChatListViewModel(container.chats) }
    val state by vm.state.collectAsStateWithLifecycle()
    val lifecycle = LocalLifecycleOwner.current.lifecycle
    // `repeatOnLifecycle` starts `observeChats` each time the screen reaches RESUMED and cancels
    // it when the screen drops below. `LaunchedEffect(Unit)` keeps a single launcher for the
    // screen's whole time in composition.
    LaunchedEffect(Unit) { lifecycle.repeatOnLifecycle(Lifecycle.State.RESUMED) { vm.observeChats() } }

    Column(Modifier.fillMaxSize().statusBarsPadding()) {
        Text("Chat", modifier = Modifier.padding(16.dp), style = MaterialTheme.typography.headlineMedium)
        // The refresh spinner follows `vm.refreshing` rather than `state`, so a pull refresh can
        // keep showing the current list while it runs.
        PullToRefreshBox(isRefreshing = vm.refreshing, onRefresh = { vm.load(pull = true) }) {
            // `Loading`, `Failed` and `Ready` are the three branches handled; `Failed` offers both
            // retry and login, since the error may come from an expired session.
            when (val load = state) {
                is Load.Loading -> LoadingBox()
                is Load.Failed -> ErrorBox(
                    message = load.error,
                    onRetry = { vm.load() },
                    onLogin = { container.auth.startLogin(ctx) },
                )
                is Load.Ready -> if (load.value.isEmpty()) {
                    // This branch runs only for a ready but empty list; it sends the user to
                    // search instead of showing a blank screen.
                    EmptyBox(
                        title = "Belum ada percakapan",
                        message = "Buka profil vendor lalu tekan \"Chat vendor\" untuk mulai bertanya.",
                        action = {
                            TextButton(onClick = { nav.navigate(Routes.search()) }) { Text("Cari vendor") }
                        },
                    )
                } else {
                    LazyColumn(Modifier.fillMaxSize()) {
                        // Keying by id keeps each row's identity when the order changes. Two
                        // conversations with the same id would make `LazyColumn` throw on the
                        // duplicate key.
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
 * Baris inbox: nama vendor, pesan terakhir, waktu, label status dan tanda belum dibaca.
 */
@Composable
private fun ConversationItem(conversation: Conversation, nav: NavController) {
    // The unread flag drives three cues at once: a bold name, an accented status pill and a small
    // dot.
    ListItem(
        leadingContent = { Avatar(null, conversation.vendorName, 44.dp) },
        headlineContent = {
            Text(
                conversation.vendorName,
                fontWeight = if (conversation.unread) FontWeight.Bold else FontWeight.Normal,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
        },
        supportingContent = { Text(conversation.lastMessage, maxLines = 1, overflow = TextOverflow.Ellipsis) },
        trailingContent = {
            Column(horizontalAlignment = Alignment.End, verticalArrangement = Arrangement.spacedBy(4.dp)) {
                Text(clock(conversation.lastMessageAt), color = LocalExtra.current.muted, style = MaterialTheme.typography.labelSmall)
                // Known status codes map to labels, for example "nego" becomes "Negosiasi". An
                // unknown code is shown as its raw string.
                Pill(STATUS[conversation.status] ?: conversation.status, accent = conversation.unread)
                if (conversation.unread) {
                    // The 8dp primary-colored dot is added only for unread conversations, so read
                    // rows have one element less in the trailing column.
                    Box(Modifier.size(8.dp).clip(CircleShape).background(MaterialTheme.colorScheme.primary))
                }
            }
        },
        modifier = Modifier.clickable { nav.navigate(Routes.thread(conversation.id)) },
    )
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
    // Only the draft uses `rememberSaveable`, so it survives configuration changes. The menu and
    // dialog flags use `remember` and reset to closed.
    var draft by rememberSaveable { mutableStateOf("") }
    var menuExpanded by remember { mutableStateOf(false) }
    var confirmClear by remember { mutableStateOf(false) }
    val list = rememberLazyListState()
    val lifecycle = LocalLifecycleOwner.current.lifecycle
    val snackbar = remember { SnackbarHostState() }

    // Runs once when the thread enters composition; the Retry button calls the same `load`.
    LaunchedEffect(Unit) { vm.load() }
    // Thread updates are observed only while the screen is resumed and stop when it is paused.
    LaunchedEffect(Unit) { lifecycle.repeatOnLifecycle(Lifecycle.State.RESUMED) { vm.observeThread() } }
    // Auto-scroll ke bawah saat pesan baru masuk.
    LaunchedEffect(messages.size) {
        // Keyed on the message count, so only a change in size triggers a scroll. For example,
        // going from 5 to 6 messages scrolls to index 5. An empty list is skipped because index -1
        // is not valid.
        if (messages.isNotEmpty()) list.animateScrollToItem(messages.size - 1)
    }
    // `showSnackbar` suspends until the snackbar is dismissed, and only then is `notice` cleared.
    // That clearing restarts the effect with null, which does nothing. A new notice arriving
    // during display cancels the current snackbar and shows the new one.
    LaunchedEffect(vm.notice) {
        vm.notice?.let { msg -> snackbar.showSnackbar(msg); vm.notice = null }
    }

    // The conversation is null until the thread is `Ready`, so the title, status line and vendor
    // item stay hidden or generic while it loads or fails.
    val conversation = (thread as? Load.Ready)?.value?.conversation

    // Each menu callback closes the menu before acting. The vendor item is shown only for a
    // non-blank slug, and its handler checks the slug again before navigating. The draft is
    // cleared only when `vm.send` calls back. Attachments pass the context so the ViewModel can
    // read the picked Uri.
    Scaffold(
        topBar = {
            TopAppBar(
                navigationIcon = { ChatBackButton(nav) },
                title = { ChatTitle(conversation) },
                actions = {
                    ChatMenu(
                        expanded = menuExpanded,
                        onOpen = { menuExpanded = true },
                        onDismiss = { menuExpanded = false },
                        onVendor = {
                            menuExpanded = false
                            conversation?.vendorSlug?.takeIf { it.isNotBlank() }?.let { nav.navigate(Routes.vendor(it)) }
                        },
                        showVendorItem = !conversation?.vendorSlug.isNullOrBlank(),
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
            // The list exists only in the `Ready` state, but the `list` state is kept outside it,
            // so the scroll position survives moves between states.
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
                    // With no messages, the hint is the only item; the auto-scroll effect skips
                    // the empty list, so the hint is not scrolled past.
                    if (messages.isEmpty()) item { ThreadEmptyHint() }
                    items(messages, key = { it.id }) { message ->
                        ThreadMessageItem(message, ctx)
                    }
                }
            }
        }
    }

    // Confirm closes the dialog first and then asks the ViewModel to clear. The screen pops back
    // only if `clear` calls its callback.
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
 * Back pops the navigation stack directly instead of routing through the ViewModel.
 */
@Composable
private fun ChatBackButton(nav: NavController) {
    IconButton(onClick = { nav.popBackStack() }) { Icon(Icons.AutoMirrored.Outlined.ArrowBack, "Kembali") }
}

/** Nama vendor dan label status; selama thread belum siap hanya "Chat". */
@Composable
private fun ChatTitle(conversation: Conversation?) {
    Column {
        // Falls back to "Chat" and leaves out the status line until a conversation is available.
        Text(conversation?.vendorName ?: "Chat", maxLines = 1, overflow = TextOverflow.Ellipsis)
        conversation?.let {
            Text(STATUS[it.status] ?: it.status, color = LocalExtra.current.muted, style = MaterialTheme.typography.labelSmall)
        }
    }
}

/** Tombol ⋮ dengan menu: profil vendor (bila ada) dan hapus percakapan. */
@Composable
private fun ChatMenu(
    expanded: Boolean,
    onOpen: () -> Unit,
    onDismiss: () -> Unit,
    onVendor: () -> Unit,
    showVendorItem: Boolean,
    onClear: () -> Unit,
) {
    // The wrapping `Box` gives `DropdownMenu` an anchor, so the menu opens at the ⋮ button.
    // Whether it is open is owned by the caller.
    Box {
        IconButton(onClick = onOpen) { Icon(Icons.Filled.MoreVert, "Menu") }
        DropdownMenu(expanded = expanded, onDismissRequest = onDismiss) {
            if (showVendorItem) DropdownMenuItem(text = { Text("Lihat profil vendor") }, onClick = onVendor)
            DropdownMenuItem(text = { Text("Hapus percakapan") }, onClick = onClear)
        }
    }
}

/**
 * Stateless: the draft text and the sending flag come from the caller, and every change goes back
 * through `draftChange`.
 */
@Composable
private fun ChatInputBar(
    draft: String,
    draftChange: (String) -> Unit,
    sending: Boolean,
    onSend: () -> Unit,
    onAttach: (Uri) -> Unit,
) {
    Surface(
        tonalElevation = 3.dp,
    ) {
        // Navigation-bar and IME padding keep the bar above the system bar and the on-screen
        // keyboard.
        Row(
            Modifier
                .fillMaxWidth()
                .navigationBarsPadding()
                .imePadding()
                .padding(8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Attaching is disabled while a send is in flight.
            ChatAttachButton(
                enabled = !sending,
                onPicked = onAttach,
            )
            // `take(2000)` also truncates pasted text, so pasting 2,500 characters keeps only the
            // first 2,000.
            OutlinedTextField(
                value = draft,
                // Input is capped at 2000 characters
                onValueChange = { draftChange(it.take(2000)) },
                modifier = Modifier.weight(1f),
                placeholder = { Text("Tulis pesan…") },
                shape = RoundedCornerShape(24.dp),
                maxLines = 4,
            )
            // Whitespace-only drafts leave Send disabled, and so does a send already in flight,
            // which prevents double submits from repeated taps.
            IconButton(
                onClick = onSend,
                enabled = draft.isNotBlank() && !sending,
            ) { Icon(Icons.AutoMirrored.Filled.Send, contentDescription = "Kirim") }
        }
    }
}

@Composable
private fun ThreadEmptyHint() {
    Text(
        "Belum ada pesan. Tanyakan harga, ketersediaan tanggal, atau minta penawaran.",
        Modifier.fillMaxWidth().padding(24.dp),
        color = LocalExtra.current.muted,
        style = MaterialTheme.typography.bodyMedium,
        textAlign = TextAlign.Center,
    )
}

/**
 * Chooses the bubble side and provides a link opener for attachments.
 */
@Composable
private fun ThreadMessageItem(message: ChatMessage, ctx: Context) {
    // Messages sent with the repository's own role are drawn as the user's side.
    val fromOwnRole = message.senderRole == ChatRepository.ROLE
    // Keyed on the context, so the same lambda instance is passed to `Bubble` on each
    // recomposition.
    val onLink = remember(ctx) { { url: String -> Browser.open(ctx, url) } }
    Bubble(message, fromOwnRole, onLink)
}

/**
 * These small text helpers hold the fixed strings of the clear-conversation dialog; the confirm
 * label uses the error color.
 */
@Composable
private fun ClearChatTitle() = Text("Hapus percakapan?")

@Composable
private fun ClearChatText() = Text("Riwayat pesan percakapan ini akan dihapus.")

@Composable
private fun ClearChatButton() = Text("Hapus", color = MaterialTheme.colorScheme.error)

@Composable
private fun CancelButton() = Text("Batal")

/**
 * Gelembung pesan. Mine = primary (kanan), lain = surface2 (kiri). Lampiran tampil sebagai link
 * ("📎 nama") di atas teks, tanpa pratinjau gambar.
 */
@Composable
private fun Bubble(m: ChatMessage, mine: Boolean, onAttachmentClick: (String) -> Unit) {
    // Own messages use the primary color and others use `surface2`; `fg` below is chosen to
    // contrast with it.
    val bg = if (mine) MaterialTheme.colorScheme.primary else LocalExtra.current.surface2
    // The row fills the width, so `End` or `Start` pushes the bubble to the right or the left
    // side.
    Row(Modifier.fillMaxWidth(), horizontalArrangement = if (mine) Arrangement.End else Arrangement.Start) {
        // Bubbles are capped at 300dp wide. The 4dp corner sits at the bottom of the sender's
        // side, bottom-end for own messages and bottom-start for others.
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
            // An attachment without a url is still listed by name, but its button is disabled and
            // the click handler does nothing.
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
            // A blank body is skipped, so a message with only an attachment shows just the file
            // link and the time.
            if (m.body.isNotBlank()) {
                Text(m.body, color = fg, style = MaterialTheme.typography.bodyMedium)
            }
            // The time uses the bubble's text color at 70% alpha and is aligned to the end of the
            // bubble.
            Text(
                clock(m.createdAt),
                color = fg.copy(alpha = 0.7f),
                style = MaterialTheme.typography.labelSmall,
                modifier = Modifier.align(Alignment.End),
            )
        }
    }
}
