/*
 * Lists the three merge modes, each tied to the string that parse accepts.
 */
package norterex;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

enum MergeMode {
    MERGE("merge"),
    REPLACE("replace"),
    PREFIX_SELECTION("prefix-selection");

    /**
     * Matches each constant's string exactly and case-sensitively; a null value matches none and
     * yields defaultValue, while any other unmatched string throws ModeException.
     */
    static MergeMode parse(@Nullable String value, @NotNull MergeMode defaultValue) throws ModeException {
        for (MergeMode mode : values()) {
            if (mode.value.equals(value)) {
                return mode;
            }
        }

        if (value == null) {
            return defaultValue;
        }

        throw new ModeException("Invalid mode '" + value + "'");
    }

    private final String value;

    MergeMode(@NotNull String value) {
        this.value = value;
    }
}
