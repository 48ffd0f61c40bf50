// A stand-in for the mall game page (the 3D mall's game server): POST mall/tiket gives a one-use ticket
// and this tiny page, opened with it, calls window.Loader.loaderShown() once loaded ("Loader" is the
// name the app registers its LoaderBridge under).
package com.dralelix.stub

import com.dralelix.app.core.model.MallTicket
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest

internal class Ticket(val store: String?, val visitor: String?)

internal fun StubServer.ticket(c: Call): MockResponse {
    val store = c.q("toko")?.let { slug ->
        seed.vendors.find { it.slug == slug && it.mall } ?: throw Galat(404, "toko_tidak_ada", "Toko ini tidak ada di Mall 3D.")
    }
    val t = newToken()
    tickets[t] = Ticket(store?.name, c.user?.name)
    return json(MallTicket("$baseUrl/mall3d?tiket=$t"))
}

internal fun StubServer.gamePage(r: RecordedRequest): MockResponse {
    val t = tickets.remove(r.requestUrl!!.queryParameter("tiket"))
        ?: return page(403, "Tiket tidak berlaku", "Tiket ini sudah dipakai atau tidak dikenal. Masuk lagi dari aplikasi.")
    return MockResponse().setHeader("Content-Type", "text/html; charset=utf-8").setBody(
        """<!doctype html><html><head><meta charset="utf-8"><meta name="viewport" content="width=device-width">
<title>Mall 3D</title></head><body style="margin:0;background:#20324a;color:#fff;font-family:sans-serif;text-align:center">
<h1>Mall 3D</h1><p>${esc(t.store ?: "Lobi utama")} · ${esc(t.visitor ?: "Tamu")}</p>
<script>window.addEventListener('load', function () { if (window.Loader) window.Loader.loaderShown(); });</script>
</body></html>""",
    )
}
