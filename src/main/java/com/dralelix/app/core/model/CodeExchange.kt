package com.dralelix.app.core.model

import kotlinx.serialization.Serializable

/** Body of auth/tukar: the code from the sign-in redirect and the PKCE verifier behind its challenge. */
@Serializable
data class CodeExchange(
    val code: String,
    val verifier: String,
)
