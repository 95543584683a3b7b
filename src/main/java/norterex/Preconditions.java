/*
 * Static guards that throw without a message: NullPointerException for a null reference and
 * IllegalStateException for a false condition; checkNotNull returns its argument so it can be used
 * inline.
 */
package norterex;

import org.jetbrains.annotations.Nullable;

final class Preconditions {
    private Preconditions() {
    }

    static <T> T checkNotNull(@Nullable T reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }

    static void checkState(boolean expression) {
        if (!expression) {
            throw new IllegalStateException();
        }
    }
}
