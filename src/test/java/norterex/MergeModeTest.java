/*
 * Checks mode parsing: exact lowercase names map to their constants, null yields the given
 * default, and an empty or differently cased name throws with the quoted value in its message.
 */
package norterex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class MergeModeTest {
    @Test
    void parsesExactNamesAndDefaultsOnNull() throws ModeException {
        assertEquals(MergeMode.MERGE, MergeMode.parse("merge", MergeMode.REPLACE));
        assertEquals(MergeMode.REPLACE, MergeMode.parse("replace", MergeMode.MERGE));
        assertEquals(MergeMode.PREFIX_SELECTION, MergeMode.parse("prefix-selection", MergeMode.MERGE));
        assertEquals(MergeMode.REPLACE, MergeMode.parse(null, MergeMode.REPLACE));
        // "Merge" differs from "merge" only in case, which shows that matching is case-sensitive.
        for (String value : new String[] {"", "Merge"}) {
            ModeException e = assertThrows(ModeException.class, () -> MergeMode.parse(value, MergeMode.MERGE));
            assertTrue(e.getMessage().contains("'" + value + "'"));
        }
    }
}
