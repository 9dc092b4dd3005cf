package app.result

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class MatchUtilsTest {
    @Test
    fun matchesAnyNameIgnoresCaseAndRejectsOtherNames() {
        assertTrue(listOf("Loading", "empty", "SUCCESS").all { it.matchesAnyName() })
        assertFalse("Error".matchesAnyName())
        assertFalse("".matchesAnyName())
    }

    @Test
    fun matchGroupHoldsOneEntryPerPainterState() {
        val states = PainterState::class.java.declaredClasses.map { it.simpleName }.toSet()
        assertEquals(states, MatchGroup.entries.map { it.names.single() }.toSet())
    }
}
