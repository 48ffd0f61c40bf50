/*
 * Wraps each ApiService call in apiCall so that callers receive an ApiResult rather than the raw
 * service response. The repository keeps no state beyond the injected service, so its methods can
 * be called in any order.
 */
package com.dralelix.app.core.data

import com.dralelix.app.core.model.Article
import com.dralelix.app.core.model.ArticleList
import com.dralelix.app.core.model.GrazeaInbox
import com.dralelix.app.core.model.GrazeaMessage
import com.dralelix.app.core.model.GrazeaReply
import com.dralelix.app.core.model.GrazeaRequest
import com.dralelix.app.core.model.InspirationList
import com.dralelix.app.core.network.ApiResult
import com.dralelix.app.core.network.ApiService
import com.dralelix.app.core.network.apiCall

class ContentRepository(private val api: ApiService) {

    /** Only the last 12 messages of the history are sent with a question. */
    suspend fun askGrazea(
        history: List<GrazeaMessage>,
    ): ApiResult<GrazeaReply> = apiCall { api.grazea(GrazeaRequest(history.takeLast(12))) }

    /** Kotak masuk Grazea. */
    suspend fun grazeaInbox(): ApiResult<GrazeaInbox> = apiCall { api.grazeaInbox() }

    /** Kotak masuk untuk pesan belum dibaca, diminta dengan argumen "1". */
    suspend fun grazeaUnread(): ApiResult<GrazeaInbox> = apiCall { api.grazeaInbox("1") }

    /**
     * topic is passed to the service unchanged, including null; what null selects is decided by
     * ApiService.
     */
    suspend fun articles(topic: String?): ApiResult<ArticleList> =
        apiCall { api.articles(topic) }

    /**
     * slug goes to the service as given, with no checks here.
     */
    suspend fun article(slug: String): ApiResult<Article> =
        apiCall { api.article(slug) }

    suspend fun inspiration(): ApiResult<InspirationList> =
        apiCall { api.inspiration() }
}
