// The seed data of the stand-in for the mobile API server: stubs/seed/seed.json and the articles'
// markdown in stubs/seed/artikel/, read from the class path; "{base}" in them becomes the server's URL.
package com.dralelix.stub

import com.dralelix.app.core.model.Article
import com.dralelix.app.core.model.Category
import com.dralelix.app.core.model.ChatMessage
import com.dralelix.app.core.model.ChatTemplate
import com.dralelix.app.core.model.EventType
import com.dralelix.app.core.model.InspirationPhoto
import com.dralelix.app.core.model.PortfolioItem
import com.dralelix.app.core.model.ReviewItem
import com.dralelix.app.core.model.Topic
import com.dralelix.app.core.model.VendorPackage
import com.dralelix.app.core.network.netJson
import kotlinx.serialization.Serializable
import kotlinx.serialization.decodeFromString

@Serializable
internal data class SeedUser(
    val id: String,
    val name: String,
    val email: String,
    val phone: String? = null,
    val instagram: String? = null,
    val tiktok: String? = null,
    val privacyConsentAt: String? = null,
)

@Serializable
internal class SeedVendor(
    val id: String,
    val slug: String,
    val name: String,
    val category: String,
    val areas: List<String>,
    val tags: List<String> = emptyList(),
    val eventTypes: List<String> = emptyList(),
    val plan: String = "gratis",
    val featured: Boolean = false,
    /** Has a store in the 3D mall. */
    val mall: Boolean = false,
    val joined: String,
    val about: String = "",
    val sinceYear: Int = 0,
    val responseTimeHours: Double? = null,
    val instagram: String? = null,
    val tiktok: String? = null,
    val whatsapp: String = "",
    val packages: List<VendorPackage>,
    val featuredPackage: String? = null,
    val portfolio: List<PortfolioItem> = emptyList(),
    val reviews: List<ReviewItem> = emptyList(),
    /** How many Instagram posts the gallery pages through. */
    val igPosts: Int = 0,
)

@Serializable
internal class SeedInbox(val user: String, val id: String, val body: String, val createdAt: String)

@Serializable
internal class SeedChat(val id: String, val user: String, val vendor: String, val status: String, val messages: List<ChatMessage>)

@Serializable
internal data class Seed(
    /** The first one is the user the sign-in portal signs in. */
    val users: List<SeedUser>,
    val categories: List<Category>,
    val areas: List<String>,
    val eventTypes: List<EventType>,
    /** Per event type: category slug → share of the total in percent. */
    val guide: Map<String, Map<String, Double>>,
    val vendors: List<SeedVendor>,
    val topics: List<Topic>,
    /** Bodies come from artikel/<slug>.md. */
    val articles: List<Article>,
    val inspiration: List<InspirationPhoto>,
    val inbox: List<SeedInbox>,
    val chats: List<SeedChat>,
    val templates: List<ChatTemplate>,
)

internal fun loadSeed(base: String): Seed {
    fun text(name: String) = Seed::class.java.getResource("/seed/$name")!!.readText().replace("{base}", base)
    val seed = netJson.decodeFromString<Seed>(text("seed.json"))
    return seed.copy(articles = seed.articles.map { it.copy(body = text("artikel/${it.slug}.md")) })
}
