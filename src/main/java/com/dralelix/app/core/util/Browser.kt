package com.dralelix.app.core.util

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri

/** Membuka tautan di luar aplikasi lewat intent ACTION_VIEW. */
object Browser {
    /** Web pages (sign-in portal, privacy, terms, chat links) in the browser. */
    fun open(ctx: Context, url: String) = openExternal(ctx, url)

    /** Whatever app handles the link (e.g. wa.me → WhatsApp); with none installed nothing happens. */
    fun openExternal(ctx: Context, url: String) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        // Started from a non-Activity context (e.g. the Application), it needs its own task.
        if (ctx !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            ctx.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            // No browser or app for this link.
        }
    }
}
