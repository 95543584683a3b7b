/*
 * Carries one merge outcome as fixed fields: the resulting change, whether it was applied, and
 * whether it settled.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

class MergeResult {
    @NotNull
    final Change change;
    final boolean applied;
    final boolean settled;

    MergeResult(@NotNull Change change, boolean applied, boolean settled) {
        this.change = change;
        this.applied = applied;
        this.settled = settled;
    }
}
