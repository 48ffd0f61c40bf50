// A stand-in for the sign-in portal (/m/masuk?challenge&state&app): it signs in the one seed user and
// redirects to tambatanklien://auth?code=…&state=… with a one-use code bound to that PKCE challenge,
// which the API stand-in accepts once at auth/tukar.
package com.dralelix.stub

import java.net.URLEncoder
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest

internal class LoginCode(val challenge: String, val user: String, val until: Long)

internal fun StubServer.portal(r: RecordedRequest): MockResponse {
    val url = r.requestUrl!!
    val challenge = url.queryParameter("challenge")
    val state = url.queryParameter("state")
    if (challenge.isNullOrBlank() || state.isNullOrBlank() || url.queryParameter("app") != "klien") {
        return page(400, "Masuk gagal", "Permintaan masuk tidak lengkap. Buka lagi dari aplikasi.")
    }
    val code = newToken()
    codes[code] = LoginCode(challenge, seed.users.first().id, System.currentTimeMillis() + 300_000)
    return MockResponse().setResponseCode(302)
        .setHeader("Location", "tambatanklien://auth?code=$code&state=" + URLEncoder.encode(state, "UTF-8"))
}
