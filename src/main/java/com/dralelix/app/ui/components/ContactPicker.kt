package com.dralelix.app.ui.components

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.ContactsContract
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext

/**
 * Tombol yang membuka contact picker sistem (ACTION_PICK pada tabel Phone).
 * Kontak yang dipilih dibaca lalu diteruskan ke [onPicked].
 */
@Composable
fun ContactPickerButton(
    modifier: Modifier = Modifier,
    onPicked: (PickedContact) -> Unit,
) {
    val ctx = LocalContext.current
    val launcher = rememberLauncherForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
    ) { res ->
        val uri = res.data?.data ?: return@rememberLauncherForActivityResult
        read(ctx, uri)?.let(onPicked)
    }
    TextButton(
        onClick = {
            runCatching {
                // Failures to launch, such as no app handling ACTION_PICK, are swallowed silently.
                launcher.launch(
                    Intent(
                        Intent.ACTION_PICK,
                        ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    ),
                )
            }
        },
        modifier = modifier,
    ) { Text("＋ Pilih dari kontak perangkat") }
}

/**
 * Membaca nama dan nomor dari row Phone yang dipilih.
 * Mengembalikan null bila query gagal, cursor null, atau row kosong.
 */
private fun read(ctx: Context, uri: Uri): PickedContact? = runCatching {
    // Projection order fixes the column indices read below: 0 is the display name, 1 is the
    // number.
    ctx.contentResolver.query(
        uri,
        arrayOf(
            ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
            ContactsContract.CommonDataKinds.Phone.NUMBER,
        ),
        null, null, null,
    )?.use { c ->
        if (!c.moveToFirst()) return@use null
        val name = c.getString(0)?.take(120).orEmpty()
        val raw = c.getString(1).orEmpty()
        // An empty string from normalizing means the raw number is kept instead, so phone can be
        // empty only when the row has no number.
        val phone = normalizePhoneId(raw).ifBlank {
            // Bukan nomor Indonesia yang valid — pakai nomor mentah, dipotong 30 karakter.
            raw.take(30)
        }
        PickedContact(name, phone)
    }
}.getOrNull()

/**
 * Normalisasi nomor telepon ke format Indonesia ("62..." tanpa "+"):
 * hanya digit, leading "0" diganti "62", leading "8" diberi "62".
 * Mengembalikan string kosong bila hasilnya tidak diawali "62" atau panjangnya di luar 11..15.
 */
internal fun normalizePhoneId(raw: String): String {
    var p = raw.filter { it.isDigit() }
    p = when {
        // A "+62" input loses its "+" in the filter and falls through unchanged.
        p.startsWith("0") -> "62" + p.drop(1)
        p.startsWith("8") -> "62$p"
        else -> p
    }
    // Example: "0812-3456-7890" becomes "081234567890", then "6281234567890" (13 digits), which is
    // kept. Anything shorter than 11 or longer than 15 digits yields "".
    return if (p.startsWith("62") && p.length in 11..15) p else ""
}
