/*
 * Network images with a fallback. NetImage loads a URL through Coil's AsyncImage, and when the URL
 * is null or the load fails it shows the surface2 background with an optional initial instead. The
 * failure flag is local state keyed to the URL, so a new URL gets a fresh attempt. Avatar wraps
 * NetImage in a circular clip of the given size.
 */
package com.dralelix.app.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.Dp
import coil.compose.AsyncImage

import com.dralelix.app.ui.theme.LocalExtra

/** Gambar dari URL (crop); tanpa URL atau gagal dimuat: latar surface2 dengan huruf awal bila ada. */
@Composable
fun NetImage(url: String?, contentDescription: String?, modifier: Modifier = Modifier, fallbackInitial: String? = null) {
    // remember(url) resets failed to false whenever url changes; without the key, one failed load
    // would hide every later URL shown in this slot.
    var failed by remember(url) { mutableStateOf(false) }
    // The background is on the box itself, so it shows behind the image while it loads and serves
    // as the fallback fill.
    Box(modifier.background(LocalExtra.current.surface2), contentAlignment = Alignment.Center) {
        if (url == null || failed) {
            if (fallbackInitial != null) {
                Text(fallbackInitial, style = MaterialTheme.typography.titleLarge, color = LocalExtra.current.muted)
            }
        } else {
            // onError sets failed, which recomposes into the fallback branch and removes the
            // AsyncImage; Crop fills the box and trims any overflow.
            AsyncImage(
                model = url,
                contentDescription = contentDescription,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop,
                onError = { failed = true },
            )
        }
    }
}

/** Foto profil bulat; tanpa foto tampil huruf awal nama. */
@Composable
fun Avatar(avatarUrl: String?, name: String, size: Dp) {
    // size is applied before clip, so NetImage's background is cut to the circle. The initial is
    // the first character uppercased, so "xyz" gives X, and an empty name gives empty text.
    NetImage(avatarUrl, name, Modifier.size(size).clip(CircleShape), fallbackInitial = name.take(1).uppercase())
}
