/*
 * Pins the behaviour of the string date extensions. asDate reads the trailing Z in the timezone it
 * is given rather than as UTC, and it throws ParseException on malformed input. The recharge
 * formatters return readable text, or null for input they cannot read.
 */
package co.belvirex.utilities.extensions

import java.text.ParseException
import java.util.TimeZone
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class StringDateExtensionsTest {
    @Test
    fun `asDate reads the quoted Z in the zone it is given`() {
        val utc = "2024-03-05T10:20:30Z".asDate(timezone = TimeZone.getTimeZone("UTC"))!!
        val plus2 = "2024-03-05T10:20:30Z".asDate(timezone = TimeZone.getTimeZone("GMT+2"))!!
        assertEquals(1709634030000L, utc.time)
        // In GMT+2 the same wall time falls two hours earlier, so the UTC reading is 7,200,000 ms
        // later.
        assertEquals(2 * 3600_000L, utc.time - plus2.time)
    }

    @Test(expected = ParseException::class)
    fun `asDate throws on malformed input`() {
        "05/03/2024".asDate()
    }

    @Test
    fun `recharge dates turn user friendly and malformed ones give null`() {
        assertEquals("Tue, Mar 5, 2024", "2024-03-05T15:20:30".rechargeToUserFriendlyDateFormat())
        assertEquals("Mar 5, 2024 at 3:20:30 PM", "2024-03-05T15:20:30".toUserFriendlyDateAndHourFormat())
        // A date with no time part and plain text both give null rather than throwing, unlike
        // asDate.
        assertNull("2024-03-05".rechargeToUserFriendlyDateFormat())
        assertNull("soon".toUserFriendlyDateAndHourFormat())
    }
}
