/*
 * Checks how an admin's caption and a location name are joined from their parts, leaving out blank
 * parts and their separators.
 */
package io.intercom.android.sdk.m5.conversation.states

import io.intercom.android.sdk.models.Avatar
import org.junit.Assert.assertEquals
import org.junit.Test

class TeamPresenceStateTest {
    private fun caption(jobTitle: String, city: String, country: String) =
        TeamPresenceState.AdminPresenceState(Avatar(), "Ada", jobTitle, city, country, "", null, null).caption

    @Test
    fun adminCaptionJoinsJobTitleAndLocationWithoutDanglingSeparators() {
        // Job title and location are joined by " • ", and city and country by ", ".
        assertEquals("Engineer • Paris, France", caption("Engineer", "Paris", "France"))
        assertEquals("Paris", caption("", "Paris", ""))
        assertEquals("Engineer", caption("Engineer", "", ""))
        assertEquals("", caption("", "", ""))
    }

    @Test
    fun locationNameJoinsTheNonBlankParts() {
        assertEquals("Paris, France", getLocationName("Paris", "France"))
        // A city of only a space counts as blank and is dropped.
        assertEquals("France", getLocationName(" ", "France"))
        assertEquals("", getLocationName("", ""))
    }
}
