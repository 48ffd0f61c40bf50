/*
 * Declares the mobile API as a Retrofit interface: each suspend function becomes one HTTP call
 * whose JSON reply is decoded into its return type by the converter that Network installs. Paths
 * have no leading slash, so Retrofit resolves them against the base URL, which Network ends with
 * exactly one slash. A nullable @Query argument that is null is left out of the URL entirely.
 * Several functions share one path and method and differ only in body type or query parameters, so
 * the server tells them apart by content. A non-2xx reply makes the suspend call throw
 * HttpException.
 */
package com.dralelix.app.core.network

import com.dralelix.app.core.model.Article
import com.dralelix.app.core.model.ArticleList
import com.dralelix.app.core.model.BudgetAdvice
import com.dralelix.app.core.model.BudgetAdviceApply
import com.dralelix.app.core.model.BudgetAdviceRequest
import com.dralelix.app.core.model.BudgetData
import com.dralelix.app.core.model.BudgetItemSave
import com.dralelix.app.core.model.BudgetPackageOptions
import com.dralelix.app.core.model.BudgetSettings
import com.dralelix.app.core.model.CashEntrySave
import com.dralelix.app.core.model.Cashbook
import com.dralelix.app.core.model.CodeExchange
import com.dralelix.app.core.model.CompareTable
import com.dralelix.app.core.model.ConversationList
import com.dralelix.app.core.model.GrazeaInbox
import com.dralelix.app.core.model.GrazeaReply
import com.dralelix.app.core.model.GrazeaRequest
import com.dralelix.app.core.model.Home
import com.dralelix.app.core.model.IgGallery
import com.dralelix.app.core.model.InspirationList
import com.dralelix.app.core.model.InvoiceDetail
import com.dralelix.app.core.model.InvoiceList
import com.dralelix.app.core.model.InvoicePayment
import com.dralelix.app.core.model.InvoiceRemovePayment
import com.dralelix.app.core.model.InvoiceSave
import com.dralelix.app.core.model.InvoiceSettings
import com.dralelix.app.core.model.InvoiceShare
import com.dralelix.app.core.model.InvoiceShared
import com.dralelix.app.core.model.InvoiceStagePayment
import com.dralelix.app.core.model.InvoiceStatusChange
import com.dralelix.app.core.model.Mall
import com.dralelix.app.core.model.MallTicket
import com.dralelix.app.core.model.Me
import com.dralelix.app.core.model.NewMessages
import com.dralelix.app.core.model.NotificationList
import com.dralelix.app.core.model.OkResponse
import com.dralelix.app.core.model.PackageList
import com.dralelix.app.core.model.PackageRef
import com.dralelix.app.core.model.PackageSave
import com.dralelix.app.core.model.ProfileUpdate
import com.dralelix.app.core.model.Reference
import com.dralelix.app.core.model.SavedInvoice
import com.dralelix.app.core.model.SendMessage
import com.dralelix.app.core.model.SentMessage
import com.dralelix.app.core.model.Session
import com.dralelix.app.core.model.StartChat
import com.dralelix.app.core.model.StartedChat
import com.dralelix.app.core.model.StatusUpdate
import com.dralelix.app.core.model.StudioCreativeRequest
import com.dralelix.app.core.model.StudioDecision
import com.dralelix.app.core.model.StudioDetail
import com.dralelix.app.core.model.StudioItemPatch
import com.dralelix.app.core.model.StudioMoveRequest
import com.dralelix.app.core.model.StudioOverview
import com.dralelix.app.core.model.StudioPlanRequest
import com.dralelix.app.core.model.StudioPlanResult
import com.dralelix.app.core.model.StudioPromptCreated
import com.dralelix.app.core.model.StudioPromptList
import com.dralelix.app.core.model.StudioPromptRequest
import com.dralelix.app.core.model.StudioQuickFill
import com.dralelix.app.core.model.StudioRefineRequest
import com.dralelix.app.core.model.StudioRefineResult
import com.dralelix.app.core.model.StudioTaskRequest
import com.dralelix.app.core.model.Thread
import com.dralelix.app.core.model.UploadPrep
import com.dralelix.app.core.model.UploadRequest
import com.dralelix.app.core.model.VendorDashboard
import com.dralelix.app.core.model.VendorDetail
import com.dralelix.app.core.model.VendorPage
import com.dralelix.app.core.model.VendorProfileData
import com.dralelix.app.core.model.VendorProfileForm

import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Endpoint Mobile API (/api/m/v1).
 */
interface ApiService {
    /**
     * Returns the same Session type that Network's refresh call decodes and stores through
     * TokenStore.
     */
    @POST("api/m/v1/auth/tukar")
    suspend fun exchange(@Body body: CodeExchange): Session

    /** Akhiri sesi di server. */
    @POST("api/m/v1/auth/keluar")
    suspend fun signOut(): OkResponse

    @GET("api/m/v1/beranda")
    suspend fun home(): Home

    @GET("api/m/v1/mall")
    suspend fun mall(): Mall

    /** Ambil tiket ke toko; [toko] boleh kosong. */
    @POST("api/m/v1/mall/tiket")
    suspend fun mallTicket(@Query("toko") toko: String? = null): MallTicket

    /** Data referensi dari server. */
    @GET("api/m/v1/referensi")
    suspend fun reference(): Reference

    /**
     * Every filter defaults to null and is then dropped from the URL, while page is never null, so
     * halaman is always sent: vendors(q = "foto", page = 2) requests
     * api/m/v1/vendor?q=foto&halaman=2.
     */
    @GET("api/m/v1/vendor")
    suspend fun vendors(
        @Query("q") q: String? = null,
        @Query("kategori") categories: String? = null,
        @Query("wilayah") areas: String? = null,
        @Query("acara") eventType: String? = null,
        @Query("min") minPrice: Long? = null,
        @Query("maks") maxPrice: Long? = null,
        @Query("rating") minRating: Double? = null,
        @Query("urut") sort: String? = null,
        @Query("halaman") page: Int = 1,
    ): VendorPage

    /**
     * The slug fills a path segment, which Retrofit URL-encodes by default.
     */
    @GET("api/m/v1/vendor/{slug}")
    suspend fun vendor(@Path("slug") slug: String): VendorDetail

    /** Galeri Instagram vendor, per halaman mulai [after]. */
    @GET("api/m/v1/vendor/{slug}/instagram")
    suspend fun vendorInstagram(
        @Path("slug") slug: String,
        @Query("setelah") after: String?,
    ): IgGallery

    /**
     * Reads the account that updateAccount later patches on the same path.
     */
    @GET("api/m/v1/saya")
    suspend fun me(): Me

    /**
     * Same path as markNotificationsRead; only the HTTP method separates reading the list from
     * marking it read.
     */
    @GET("api/m/v1/notifikasi")
    suspend fun notifications(): NotificationList

    /**
     * Sends no request body; the POST itself is the whole request.
     */
    @POST("api/m/v1/notifikasi")
    suspend fun markNotificationsRead(): OkResponse

    @GET("api/m/v1/inspirasi")
    suspend fun inspiration(): InspirationList

    /**
     * A null topic leaves topik out of the query.
     */
    @GET("api/m/v1/artikel")
    suspend fun articles(@Query("topik") topic: String? = null): ArticleList

    @GET("api/m/v1/artikel/{slug}")
    suspend fun article(@Path("slug") slug: String): Article

    /**
     * packageIds is one string, so several packages must be combined into it by the caller; guests
     * is sent only when non-null.
     */
    @GET("api/m/v1/bandingkan")
    suspend fun compare(
        @Query("paket") packageIds: String,
        @Query("tamu") guests: Int? = null,
    ): CompareTable

    /**
     * GET on this path lists conversations, while POST on the same path starts one.
     */
    @GET("api/m/v1/chat")
    suspend fun conversations(): ConversationList

    @POST("api/m/v1/chat")
    suspend fun startChat(@Body body: StartChat): StartedChat

    /**
     * Same GET path as newMessages; the server can distinguish them only by whether setelah is
     * present.
     */
    @GET("api/m/v1/chat/{id}")
    suspend fun thread(
        @Path("id") id: String,
        @Query("peran") role: String,
    ): Thread

    /**
     * afterId is sent as setelah, so passing the last message id already held asks only for
     * messages that came after it.
     */
    @GET("api/m/v1/chat/{id}")
    suspend fun newMessages(
        @Path("id") id: String,
        @Query("peran") role: String,
        @Query("setelah") afterId: String,
    ): NewMessages

    /**
     * POST on the thread path, so fetching and sending share one URL and differ by method.
     */
    @POST("api/m/v1/chat/{id}")
    suspend fun send(
        @Path("id") id: String,
        @Body body: SendMessage,
    ): SentMessage

    @GET("api/m/v1/vendor-saya")
    suspend fun dashboard(): VendorDashboard

    @GET("api/m/v1/budget")
    suspend fun budget(): BudgetData

    /** Paket vendor yang bisa ditambahkan ke budget. */
    @GET("api/m/v1/budget/paket")
    suspend fun budgetPackages(): BudgetPackageOptions

    /** Tambahkan paket vendor ke budget — lihat [BudgetPackageOptions]. */
    @POST("api/m/v1/budget/paket")
    suspend fun addPackageToBudget(@Body body: PackageRef): OkResponse

    /**
     * POST asks for advice and the PUT on the same path applies it; the two differ only by method
     * and body type.
     */
    @POST("api/m/v1/budget/asisten")
    suspend fun budgetAdvice(@Body body: BudgetAdviceRequest): BudgetAdvice

    @PUT("api/m/v1/budget/asisten")
    suspend fun applyBudgetAdvice(@Body body: BudgetAdviceApply): OkResponse

    /**
     * PUT on the path that budget reads, replacing the budget settings.
     */
    @PUT("api/m/v1/budget")
    suspend fun saveBudget(@Body body: BudgetSettings): OkResponse

    /**
     * Items are saved by POST and removed by DELETE on the same path, with the item id passed as a
     * query parameter.
     */
    @POST("api/m/v1/budget/item")
    suspend fun saveBudgetItem(@Body body: BudgetItemSave): OkResponse

    @DELETE("api/m/v1/budget/item")
    suspend fun deleteBudgetItem(@Query("id") id: String): OkResponse

    // ─── Studio ───
    @GET("api/m/v1/studio")
    suspend fun studio(): StudioOverview

    /**
     * Most studio item calls below return StudioDetail, so a caller can replace its copy of the
     * item with the response.
     */
    @GET("api/m/v1/studio/ide/{id}")
    suspend fun studioItem(@Path("id") id: String): StudioDetail

    /**
     * The new stage travels in the body; the reply is the updated item.
     */
    @POST("api/m/v1/studio/ide/{id}/tahap")
    suspend fun studioMove(@Path("id") id: String, @Body body: StudioMoveRequest): StudioDetail

    @POST("api/m/v1/studio/ide/{id}/prompt")
    suspend fun studioPrompt(
        @Path("id") id: String,
        @Body body: StudioPromptRequest,
    ): StudioPromptCreated

    /**
     * Works on the studio as a whole, not on one item, so no id is needed.
     */
    @POST("api/m/v1/studio/rencana")
    suspend fun studioPlan(@Body body: StudioPlanRequest): StudioPlanResult

    /**
     * Sends no body; the request carries nothing but the POST itself.
     */
    @POST("api/m/v1/studio/isi-kilat")
    suspend fun studioQuickFill(): StudioQuickFill

    @GET("api/m/v1/studio/prompt")
    suspend fun studioPrompts(): StudioPromptList

    /**
     * The map is encoded by the kotlinx converter as a flat JSON object of string keys and string
     * values.
     */
    @POST("api/m/v1/studio/ide/{id}/hasil")
    suspend fun studioResults(
        @Path("id") id: String,
        @Body body: Map<String, String>,
    ): StudioDetail

    /**
     * No body is sent; the item id in the path is the only input.
     */
    @POST("api/m/v1/studio/ide/{id}/checklist")
    suspend fun studioChecklist(@Path("id") id: String): StudioDetail

    /**
     * PATCH with a StudioItemPatch body edits the item in place and returns its new state.
     */
    @PATCH("api/m/v1/studio/ide/{id}")
    suspend fun studioEditItem(
        @Path("id") id: String,
        @Body body: StudioItemPatch,
    ): StudioDetail

    @POST("api/m/v1/studio/ide/{id}/keputusan")
    suspend fun studioDecide(
        @Path("id") id: String,
        @Body body: StudioDecision,
    ): StudioDetail

    /**
     * Here the id sits under kreatif in the path rather than under ide.
     */
    @POST("api/m/v1/studio/kreatif/{id}/perbaiki")
    suspend fun studioRefine(
        @Path("id") id: String,
        @Body body: StudioRefineRequest,
    ): StudioRefineResult

    @POST("api/m/v1/studio/ide/{id}/kreatif")
    suspend fun studioCreative(
        @Path("id") id: String,
        @Body body: StudioCreativeRequest,
    ): StudioDetail

    /**
     * Returns only OkResponse, so no updated task data comes back from this call.
     */
    @POST("api/m/v1/studio/tugas/{id}")
    suspend fun studioTask(
        @Path("id") id: String,
        @Body body: StudioTaskRequest,
    ): OkResponse

    /**
     * Read side of saveVendorProfile, which PATCHes the same path.
     */
    @GET("api/m/v1/vendor-saya/profil")
    suspend fun vendorProfile(): VendorProfileData

    @GET("api/m/v1/vendor-saya/paket")
    suspend fun packages(): PackageList

    /**
     * Packages are listed by GET, saved by POST and deleted by DELETE on one path, the delete
     * taking its id as a query parameter.
     */
    @POST("api/m/v1/vendor-saya/paket")
    suspend fun savePackage(@Body body: PackageSave): OkResponse

    @DELETE("api/m/v1/vendor-saya/paket")
    suspend fun deletePackage(@Query("id") id: String): OkResponse

    /**
     * period is required and always sent as periode.
     */
    @GET("api/m/v1/vendor-saya/kas")
    suspend fun cashbook(@Query("periode") period: String): Cashbook

    /**
     * Cash entries follow the same POST-to-save, DELETE-with-id pattern as packages.
     */
    @POST("api/m/v1/vendor-saya/kas")
    suspend fun saveCashEntry(@Body body: CashEntrySave): OkResponse

    @DELETE("api/m/v1/vendor-saya/kas")
    suspend fun deleteCashEntry(@Query("id") id: String): OkResponse

    @GET("api/m/v1/vendor-saya/invoice")
    suspend fun invoices(): InvoiceList

    @GET("api/m/v1/vendor-saya/invoice/{id}")
    suspend fun invoice(@Path("id") id: String): InvoiceDetail

    /**
     * Returns SavedInvoice rather than OkResponse, so the caller gets the saved invoice back.
     */
    @POST("api/m/v1/vendor-saya/invoice")
    suspend fun saveInvoice(@Body body: InvoiceSave): SavedInvoice

    /**
     * Posts the share request under kirim and returns the shared result.
     */
    @POST("api/m/v1/vendor-saya/invoice/{id}/kirim")
    suspend fun shareInvoice(
        @Path("id") id: String,
        @Body body: InvoiceShare,
    ): InvoiceShared

    /**
     * This and the next three functions PATCH the same invoice URL; only the body type decides
     * whether the status changes or a payment is recorded, added or removed.
     */
    @PATCH("api/m/v1/vendor-saya/invoice/{id}")
    suspend fun setInvoiceStatus(
        @Path("id") id: String,
        @Body body: InvoiceStatusChange,
    ): OkResponse

    @PATCH("api/m/v1/vendor-saya/invoice/{id}")
    suspend fun recordPayment(
        @Path("id") id: String,
        @Body body: InvoicePayment,
    ): OkResponse

    /**
     * Differs from recordPayment only in sending an InvoiceStagePayment body.
     */
    @PATCH("api/m/v1/vendor-saya/invoice/{id}")
    suspend fun addInvoicePayment(
        @Path("id") id: String,
        @Body body: InvoiceStagePayment,
    ): OkResponse

    /**
     * Same URL again; the InvoiceRemovePayment body selects removal of a payment.
     */
    @PATCH("api/m/v1/vendor-saya/invoice/{id}")
    suspend fun removeInvoicePayment(
        @Path("id") id: String,
        @Body body: InvoiceRemovePayment,
    ): OkResponse

    @DELETE("api/m/v1/vendor-saya/invoice/{id}")
    suspend fun deleteInvoice(@Path("id") id: String): OkResponse

    /**
     * The literal pengaturan segment occupies the place where an invoice id otherwise goes.
     */
    @PATCH("api/m/v1/vendor-saya/invoice/pengaturan")
    suspend fun saveInvoiceSettings(@Body body: InvoiceSettings): OkResponse

    @PATCH("api/m/v1/vendor-saya/profil")
    suspend fun saveVendorProfile(@Body body: VendorProfileForm): OkResponse

    @PATCH("api/m/v1/saya")
    suspend fun updateAccount(@Body body: ProfileUpdate): OkResponse

    /** Siapkan unggahan lampiran chat. */
    @POST("api/m/v1/chat/{id}/lampiran")
    suspend fun prepareUpload(
        @Path("id") id: String,
        @Body body: UploadRequest,
    ): UploadPrep

    /** Ubah status percakapan (PATCH) dan hapus riwayat (DELETE). */
    @PATCH("api/m/v1/chat/{id}")
    suspend fun setStatus(
        @Path("id") id: String,
        @Body body: StatusUpdate,
    ): OkResponse

    /**
     * Unlike setStatus, this takes role as the peran query parameter, the same one that thread
     * uses.
     */
    @DELETE("api/m/v1/chat/{id}")
    suspend fun clearChat(
        @Path("id") id: String,
        @Query("peran") role: String,
    ): OkResponse

    /**
     * count is a string; null omits hitung from the query.
     */
    @GET("api/m/v1/grazea")
    suspend fun grazeaInbox(@Query("hitung") count: String? = null): GrazeaInbox

    /**
     * POST on the inbox path sends a GrazeaRequest and returns the reply.
     */
    @POST("api/m/v1/grazea")
    suspend fun grazea(@Body body: GrazeaRequest): GrazeaReply
}
