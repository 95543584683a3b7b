/*
 * Checked exception holding only a message, thrown when a mode name fails to parse.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

class ModeException extends Exception {
    ModeException(@NotNull String message) {
        super(message);
    }
}
