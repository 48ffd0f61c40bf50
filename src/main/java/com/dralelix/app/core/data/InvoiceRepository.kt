/*
 * Exposes invoice and cash book operations as suspend functions, so every call must run inside a
 * coroutine. Each method forwards its arguments to one ApiService endpoint, first packing plain
 * values into a request model where the endpoint takes a body. The only state is the shared api
 * reference, and the code needs no particular call order.
 */
package com.dralelix.app.core.data

import com.dralelix.app.core.model.CashEntrySave
import com.dralelix.app.core.model.InvoicePayment
import com.dralelix.app.core.model.InvoiceRemovePayment
import com.dralelix.app.core.model.InvoiceSave
import com.dralelix.app.core.model.InvoiceSettings
import com.dralelix.app.core.model.InvoiceShare
import com.dralelix.app.core.model.InvoiceStagePayment
import com.dralelix.app.core.model.InvoiceStatusChange
import com.dralelix.app.core.network.ApiService
import com.dralelix.app.core.network.apiCall

/**
 * Invoices and the cash book. Each call passes straight through to [ApiService],
 * wrapped in [apiCall].
 */
class InvoiceRepository(private val api: ApiService) {
    suspend fun list() = apiCall { api.invoices() }
    suspend fun get(id: String) = apiCall { api.invoice(id) }
    suspend fun save(body: InvoiceSave) = apiCall { api.saveInvoice(body) }
    /**
     * The paid amount is sent as its decimal string form with no scaling or formatting, so 1500
     * becomes "1500".
     */
    suspend fun recordPayment(id: String, paid: Long) =
        apiCall { api.recordPayment(id, InvoicePayment(paid.toString())) }
    /** Adds a payment for the given stage to an invoice. */
    suspend fun addPayment(id: String, stage: String, amount: Long, date: String, note: String) =
        apiCall { api.addInvoicePayment(id, InvoiceStagePayment(stage, amount.toString(), date, note)) }
    /**
     * The payment is named only by its id, wrapped in a body, while the invoice id goes
     * separately.
     */
    suspend fun removePayment(id: String, paymentId: String) =
        apiCall { api.removeInvoicePayment(id, InvoiceRemovePayment(paymentId)) }
    /**
     * The status string is forwarded unchecked inside a change body.
     */
    suspend fun setStatus(id: String, status: String) =
        apiCall { api.setInvoiceStatus(id, InvoiceStatusChange(status)) }
    suspend fun delete(id: String) = apiCall { api.deleteInvoice(id) }
    /** Shares an invoice over the given channel. */
    suspend fun share(id: String, channel: String) = apiCall { api.shareInvoice(id, InvoiceShare(channel)) }
    suspend fun saveSettings(s: InvoiceSettings) = apiCall { api.saveInvoiceSettings(s) }
    /**
     * The period string is forwarded unchanged.
     */
    suspend fun cashbook(period: String) = apiCall { api.cashbook(period) }
    suspend fun saveCash(e: CashEntrySave) = apiCall { api.saveCashEntry(e) }
    suspend fun deleteCash(id: String) = apiCall { api.deleteCashEntry(id) }
}
