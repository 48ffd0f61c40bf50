package com.dralelix.app.compare

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.dralelix.app.core.data.ComparePick
import com.dralelix.app.core.data.CompareRules
import com.dralelix.app.core.data.CompareRules.Outcome
import com.dralelix.app.core.data.CompareStore
import kotlin.properties.ReadOnlyProperty
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith

/** The rules of V2/C1: CompareRules.toggle and CompareStore reading what it cannot decode as no picks. */
@RunWith(AndroidJUnit4::class)
class CompareRulesTest {
    private fun pick(id: String) = ComparePick(id, "Paket $id", "Vendor", "vendor", 1_000_000)

    @Test
    fun toggleAddsAtTheEndRemovesAPickedOneEvenWhenFullAndRefusesAFifth() {
        val three = listOf(pick("a"), pick("b"), pick("c"))
        assertEquals(Outcome.Added(three + pick("d")), CompareRules.toggle(three, pick("d")))
        assertEquals(Outcome.Removed(listOf(pick("a"), pick("c"))), CompareRules.toggle(three, pick("b").copy(packageName = "lain")))
        val four = three + pick("d")
        assertEquals(Outcome.Full, CompareRules.toggle(four, pick("e")))
        assertEquals(Outcome.Removed(three), CompareRules.toggle(four, pick("d")))
    }

    private val unused: Int = 0

    @Test
    fun corruptStoredPicksAreReadAsNone() = runBlocking {
        val context = ApplicationProvider.getApplicationContext<Context>()
        // The store's own DataStore (one instance per file may exist): reached through its private delegate.
        @Suppress("UNCHECKED_CAST")
        val delegate = Class.forName("com.dralelix.app.core.data.CompareStoreKt").getDeclaredField("compareStore\$delegate")
            .apply { isAccessible = true }.get(null) as ReadOnlyProperty<Context, DataStore<Preferences>>
        val stored = delegate.getValue(context, ::unused)
        val store = CompareStore(context, CoroutineScope(Dispatchers.Unconfined))
        stored.edit { it[stringPreferencesKey("paket")] = """[{"packageId":"p1","packageName":"A","vendorName":"V","vendorSlug":"v","price":5}]""" }
        store.load()
        assertEquals(listOf(ComparePick("p1", "A", "V", "v", 5)), store.picks.value)
        stored.edit { it[stringPreferencesKey("paket")] = """[{"packageId":"p1"""" }
        store.load()
        assertEquals(emptyList<ComparePick>(), store.picks.value)
    }
}
