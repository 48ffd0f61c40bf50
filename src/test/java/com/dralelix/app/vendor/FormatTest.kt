/*
 * Pins the exact text the formatting helpers produce, using plain JUnit assertions and no UI.
 */
package com.dralelix.app.vendor

import com.dralelix.app.core.util.rupiah
import com.dralelix.app.core.util.rupiahShort
import com.dralelix.app.core.util.shortDate
import com.dralelix.app.core.util.waLink
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

/** What the vendor, search, home and compare screens print: waLink, rupiah, rupiahShort, shortDate. */
class FormatTest {
    @Test
    fun waLinkDialsIndonesianNumbersAndEncodesTheText() {
        assertEquals("https://wa.me/6281234500001", waLink("0812-3450-0001"))
        // A +62 number with spaces gives the same digits as the 0-prefixed one. The text is
        // form-encoded: a space becomes +, & becomes %26, a comma becomes %2C and ? becomes %3F.
        assertEquals("https://wa.me/6281234500001?text=Halo+A+%26+B%2C+ya%3F", waLink("+62 812 3450 0001", "Halo A & B, ya?"))
        assertEquals("https://wa.me/6281234500001", waLink("081234500001", "  "))
        assertNull(waLink("0812345"))
        assertNull(waLink(""))
    }

    @Test
    fun rupiahRoundsAndGroups_shortSwitchesAtThousandsAndMillions() {
        assertEquals("Rp 2.350.000", rupiah(2_350_000))
        // 1234.5 becomes 1.235, so halves round up rather than to even.
        assertEquals("Rp 1.235", rupiah(1234.5))
        assertEquals("Rp 0", rupiah(0))
        assertEquals("Rp 2,4 jt", rupiahShort(2_350_000))
        // 999,500 rounds up to a million, so it switches to jt; 999,499 stays in thousands.
        assertEquals("Rp 1 jt", rupiahShort(999_500))
        assertEquals("Rp 999 rb", rupiahShort(999_499))
        assertEquals("Rp 45 rb", rupiahShort(45_000))
        assertEquals("Rp 950", rupiahShort(950))
    }

    @Test
    fun shortDateReadsDatesAndInstantsInWitaAndKeepsWhatItCannotRead() {
        assertEquals("18 Jan 2025", shortDate("2025-01-18"))
        // 17:30 UTC is 01:30 the next day in WITA (UTC+8), while 15:59:59 UTC is still 23:59:59 on
        // the 9th.
        assertEquals("10 Mar 2025", shortDate("2025-03-09T17:30:00Z"))
        assertEquals("9 Mar 2025", shortDate("2025-03-09T15:59:59Z"))
        assertEquals("2025-03-09T17:30:00", shortDate("2025-03-09T17:30:00"))
        assertEquals("kemarin", shortDate("kemarin"))
    }
}
