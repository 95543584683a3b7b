/*
 * Reads and replaces a single non-null Change; replacing also takes a notify flag.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

public interface ChangeStore {
    @NotNull
    Change getChange();

    void setChange(@NotNull Change change, boolean notify);
}
