package com.dralelix.app.ui.account

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/** Isi tombol "Simpan" di layar edit profil: teks saat menyimpan, pesan masalah kalau ada,
 * selain itu "Simpan". */
class ProfileSaveLabel(private val vm: MeViewModel, private val problem: String?) : (@Composable RowScope.() -> Unit) {
    @Composable
    override fun invoke(rowScope: RowScope) {
        // Saving wins: while vm.saving is true, any problem text stays hidden until the save ends.
        Text(if (vm.saving) "Menyimpan…" else problem ?: "Simpan")

    }
}
