/*
 * Click handler for an inspiration photo that can be passed wherever a () -> Unit is expected. It
 * reads the photo's fields at each call.
 */
package com.dralelix.app.ui.content

import android.content.Context
import androidx.navigation.NavController
import com.dralelix.app.core.model.InspirationPhoto
import com.dralelix.app.core.util.Browser
import com.dralelix.app.ui.navigation.Routes

internal class InspirationPhotoAction(
    private val photo: InspirationPhoto,
    private val nav: NavController,
    private val ctx: Context,
) : () -> Unit {
    override fun invoke() {
        val v = photo.vendor
        // A vendor takes precedence; otherwise the link opens in the browser, or the url when the
        // link is null.
        if (v != null) nav.navigate(Routes.vendor(v.slug))
        else Browser.open(ctx, photo.link ?: photo.url)
    }
}
