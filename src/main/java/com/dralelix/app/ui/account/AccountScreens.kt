/*
 * Builds two Compose screens around the user's account. AccountScreen reads the session token from
 * the shared container. With no token it shows a sign-in pitch whose button starts the auth flow.
 * With a token it loads the profile through a MeViewModel and adds entries for editing the profile
 * and signing out. ProfileEditScreen loads the same profile through its own MeViewModel, keeps
 * editable copies of the fields in local state, checks them on every recomposition and hands a
 * ProfileUpdate to save. Both screens render the Load state as a spinner, as an error with retry
 * and re-login actions, or as the ready content.
 */
package com.dralelix.app.ui.account

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.ArrowBack
import androidx.compose.material.icons.automirrored.outlined.Logout
import androidx.compose.material.icons.outlined.AccountBalanceWallet
import androidx.compose.material.icons.outlined.Edit
import androidx.compose.material.icons.outlined.Policy
import androidx.compose.material.icons.outlined.Storefront
import androidx.compose.material3.Button
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ListItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import androidx.navigation.NavController
import com.dralelix.app.BuildConfig
import com.dralelix.app.R
import com.dralelix.app.core.model.ProfileUpdate
import com.dralelix.app.core.util.Browser
import com.dralelix.app.ui.components.Load
import com.dralelix.app.ui.components.Avatar
import com.dralelix.app.ui.components.ErrorBox
import com.dralelix.app.ui.components.LoadingBox
import com.dralelix.app.ui.components.SectionTitle
import com.dralelix.app.ui.components.clickableNoRipple
import com.dralelix.app.ui.navigation.LocalContainer
import com.dralelix.app.ui.theme.LocalExtra
import com.dralelix.app.ui.theme.Eyebrow
import kotlinx.coroutines.launch

@Composable
fun AccountScreen(nav: NavController) {
    // The container supplies the token store, the auth controller, the vendor source and the base
    // URL. Every other value in this screen is read from it.
    val container = LocalContainer.current
    val ctx = LocalContext.current
    // The token decides which branch renders. Because it is collected as state, signing in or out
    // recomposes the screen into the other branch with no explicit navigation.
    val token by container.tokens.session.collectAsStateWithLifecycle()
    val loginError by container.auth.error.collectAsStateWithLifecycle()
    // This scope is tied to the screen's composition, so a sign-out started here is cancelled if
    // the screen leaves composition before it finishes.
    val scope = rememberCoroutineScope()
    val baseUrl = container.baseUrl

    Column(
        Modifier.fillMaxSize().verticalScroll(rememberScrollState()).statusBarsPadding().padding(bottom = 24.dp),
    ) {
        // The signed-out branch needs no view model. The MeViewModel below is only requested once
        // a token exists.
        if (token == null) {
            Column(Modifier.padding(24.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
                // A null content description marks the logo as decorative for accessibility
                // services.
                Image(painterResource(R.drawable.app_logo), null, Modifier.size(64.dp).clip(RoundedCornerShape(18.dp)))
                Text("DRALELIX", color = MaterialTheme.colorScheme.primary, style = Eyebrow)
                Text("Masuk untuk pengalaman lengkap", style = MaterialTheme.typography.headlineMedium)
                Text(
                    "Lihat harga semua paket, bandingkan, chat langsung dengan vendor, dan tampil dengan nama Anda di Mall 3D. Gratis, pakai akun Google.",
                    color = LocalExtra.current.muted,
                )
                // An error from a previous login attempt appears above the button. It stays until
                // the auth controller's error flow changes.
                loginError?.let { Text(it, color = MaterialTheme.colorScheme.error) }
                // startLogin receives the Context so it can open the login flow outside this
                // screen.
                Button(
                    onClick = { container.auth.startLogin(ctx) },
                    modifier = Modifier.fillMaxWidth().height(52.dp),
                ) { Text("Masuk dengan Google") }
                Text(
                    "Login dibuka di peramban yang aman lalu kembali ke aplikasi. Akun sama dengan dralelix.com.",
                    color = LocalExtra.current.muted,
                    style = MaterialTheme.typography.bodySmall,
                )
            }
        } else {
            // The factory's initializer runs only when the owner's store has no MeViewModel yet.
            // Later recompositions reuse the same instance.
            val vm = viewModel<MeViewModel>(factory = viewModelFactory { initializer { MeViewModel(container.vendor) } })
            val state by vm.state.collectAsStateWithLifecycle()
            // The Unit key runs load once each time this branch enters composition, not on every
            // recomposition.
            LaunchedEffect(Unit) { vm.load() }
            when (val s = state) {
                is Load.Loading -> LoadingBox(Modifier.height(160.dp))
                is Load.Failed -> ErrorBox(s.error, { vm.load() }, { container.auth.startLogin(ctx) })
                is Load.Ready -> {
                    val me = s.value
                    Row(Modifier.padding(16.dp), verticalAlignment = Alignment.CenterVertically) {
                        // The avatar is drawn from the name alone, with no image passed.
                        Avatar(null, me.name, 56.dp)
                        Spacer(Modifier.width(12.dp))
                        Column {
                            Text(me.name, style = MaterialTheme.typography.titleLarge)
                            // A missing email becomes an empty line, so the layout keeps the same
                            // shape.
                            Text(me.email ?: "", color = LocalExtra.current.muted, style = MaterialTheme.typography.bodySmall)
                            // A phone that is null, empty or only whitespace triggers the prompt
                            // to add a WhatsApp number.
                            if (me.phone.isNullOrBlank())
                                Text("Lengkapi nomor WhatsApp agar bisa chat vendor", color = MaterialTheme.colorScheme.primary, style = MaterialTheme.typography.labelMedium)
                        }
                    }
                }
            }
            // This entry sits outside the when block, so it shows even while the profile is still
            // loading or has failed.
            Item(Icons.Outlined.Edit, "Ubah profil", "Nama, WhatsApp, Instagram, TikTok") { nav.navigate("akun/ubah") }
        }
        // Budgeting is offered whether or not the user is signed in.
        Item(Icons.Outlined.AccountBalanceWallet, "Budgeting acara", "Atur dana, catat pembayaran vendor, asisten budget") { nav.navigate("budgeting") }

        SectionTitle("Lainnya")
        // Each link is built by appending a fixed path to the container's base URL and is opened
        // through Browser.
        Item(Icons.Outlined.Storefront, "Punya usaha acara?", "Unduh aplikasi Dralelix Vendor") { Browser.open(ctx, "$baseUrl/aplikasi/vendor") }
        Item(Icons.Outlined.Policy, "Kebijakan privasi", null) { Browser.open(ctx, "$baseUrl/privasi") }
        Item(Icons.Outlined.Policy, "Syarat & ketentuan", null) { Browser.open(ctx, "$baseUrl/syarat") }
        // Sign-out runs as a coroutine. Once it clears the token, the screen flips back to the
        // sign-in branch.
        if (token != null) Item(Icons.AutoMirrored.Outlined.Logout, "Keluar", "Hanya dari aplikasi ini") { scope.launch { signOutAccount(container) } }
        // The version label renders in both branches and comes from the build configuration.
        Text("Dralelix ${BuildConfig.VERSION_NAME}", Modifier.padding(16.dp), color = LocalExtra.current.muted, style = MaterialTheme.typography.labelSmall)
    }
}

/**
 * A single menu row shared by every entry on the account screen, with the icon tinted in the
 * primary colour.
 */
@Composable
private fun Item(icon: ImageVector, title: String, subtitle: String?, onClick: () -> Unit) {
    // A null subtitle passes null as supportingContent, so the row shows only its headline.
    ListItem(
        headlineContent = { Text(title) },
        supportingContent = subtitle?.let { { Text(it) } },
        leadingContent = { Icon(icon, null, tint = MaterialTheme.colorScheme.primary) },
        modifier = Modifier.clickableNoRipple(onClick),
    )
}

@Composable
fun ProfileEditScreen(nav: NavController) {
    val container = LocalContainer.current
    val ctx = LocalContext.current
    // This is a separate request from the one in AccountScreen. Whether both get the same instance
    // depends on the ViewModelStoreOwner in scope.
    val vm = viewModel<MeViewModel>(factory = viewModelFactory { initializer { MeViewModel(container.vendor) } })
    val state by vm.state.collectAsStateWithLifecycle()
    val snackbar = remember { SnackbarHostState() }
    // Loads on entry, so the form starts from fresh server data rather than whatever the account
    // screen last saw.
    LaunchedEffect(Unit) { vm.load() }
    // Keyed on notice, so each new message restarts the effect. showSnackbar suspends until the
    // message is dismissed, and only then is notice cleared. That clearing changes the key to
    // null, and the rerun with null does nothing.
    LaunchedEffect(vm.notice) { vm.notice?.let { snackbar.showSnackbar(it); vm.notice = null } }

    Scaffold(
        topBar = {
            TopAppBar(title = {}, navigationIcon = {
                IconButton(onClick = { nav.popBackStack() }) { Icon(Icons.AutoMirrored.Outlined.ArrowBack, "Kembali") }
            })
        },
        snackbarHost = { SnackbarHost(snackbar) },
    ) { pad ->
        Box(Modifier.padding(pad)) {
            when (val s = state) {
                is Load.Loading -> LoadingBox()
                is Load.Failed -> ErrorBox(s.error, { vm.load() }, { container.auth.startLogin(ctx) })
                is Load.Ready -> {
                    val me = s.value
                    // These remember calls have no key. A later Ready emission keeps the user's
                    // edits, but a move back to Loading discards them, and they reset from the
                    // next profile.
                    var name by remember { mutableStateOf(me.name) }
                    var phone by remember { mutableStateOf(me.phone ?: "") }
                    var instagram by remember { mutableStateOf(me.instagram ?: "") }
                    var tiktok by remember { mutableStateOf(me.tiktok ?: "") }
                    // Consent starts as true when the server already holds a consent time.
                    var privacyOk by remember { mutableStateOf(me.privacyConsentAt != null) }
                    // Only digits are counted, so spaces, dashes and a leading plus are ignored.
                    // For example, "0812 3456 789" has 11 digits and passes, while "+62 812-345"
                    // has 8 and fails.
                    val phoneDigits = phone.count(Char::isDigit)
                    // The checks run in order and the first failure wins. Its message becomes the
                    // button label.
                    val invalid = when {
                        name.trim().length < 2 -> "Isi nama (2–80 huruf)"
                        phoneDigits < 9 -> "Nomor WhatsApp wajib diisi"
                        !privacyOk -> "Setujui kebijakan privasi"
                        else -> null
                    }
                    Column(
                        Modifier.fillMaxSize().imePadding().verticalScroll(rememberScrollState()).padding(16.dp),
                        verticalArrangement = Arrangement.spacedBy(12.dp),
                    ) {
                        // Each field truncates input, including pasted text, to a fixed length.
                        // That keeps the name within the 80-character limit that its message
                        // states. The phone limit of 20 counts separators too.
                        OutlinedTextField(name, { name = it.take(80) }, label = { Text("Nama") }, singleLine = true, modifier = Modifier.fillMaxWidth())
                        OutlinedTextField(phone, { phone = it.take(20) }, label = { Text("Nomor WhatsApp") },
                            supportingText = { Text("Dipakai vendor untuk menghubungi Anda") },
                            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Phone), singleLine = true, modifier = Modifier.fillMaxWidth())
                        OutlinedTextField(instagram, { instagram = it.take(60) }, label = { Text("Instagram (opsional)") }, singleLine = true, modifier = Modifier.fillMaxWidth())
                        OutlinedTextField(tiktok, { tiktok = it.take(60) }, label = { Text("TikTok (opsional)") }, singleLine = true, modifier = Modifier.fillMaxWidth())
                        // Once consent is on record the checkbox is hidden, so privacyOk stays
                        // true and cannot be withdrawn here.
                        if (me.privacyConsentAt == null) {
                            Row(verticalAlignment = Alignment.CenterVertically) {
                                Checkbox(privacyOk, { privacyOk = it })
                                Text(
                                    "Saya setuju dengan kebijakan privasi Dralelix",
                                    Modifier.clickableNoRipple { Browser.open(ctx, container.baseUrl + "/privasi") },
                                    style = MaterialTheme.typography.bodyMedium,
                                )
                            }
                        }
                        // All four fields are trimmed before sending, and empty optional fields go
                        // out as empty strings rather than null. The callback handed to save pops
                        // back to the previous screen.
                        Button(
                            onClick = {
                                vm.save(
                                    ProfileUpdate(name.trim(), phone.trim(), instagram.trim(), tiktok.trim(), privacyOk),
                                ) { nav.popBackStack() }
                            },
                            enabled = invalid == null && !vm.saving,
                            modifier = Modifier.fillMaxWidth().height(50.dp),
                        ) {
                            // The spinner takes priority over the validation message, so a form
                            // edited mid-save still shows progress.
                            when {
                                vm.saving -> CircularProgressIndicator(Modifier.size(18.dp), strokeWidth = 2.dp)
                                invalid != null -> Text(invalid)
                                else -> Text("Simpan")
                            }
                        }
                    }
                }
            }
        }
    }
}
