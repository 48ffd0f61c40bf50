package com.dralelix.app.core.model

import kotlinx.serialization.Serializable

/** Bentuk error BE: { "galat": { "kode", "pesan", "fields"} }. */
@Serializable data class ApiErrorBody(val galat: ApiErrorDetail? = null)
