/*
 * One merge rule: it returns a MergeResult, or null to let the next rule try.
 */
package norterex;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

interface MergeStrategy {
    @Nullable MergeResult merge(@NotNull String newContent, @NotNull SessionState state);
}
