/*
 * A Lifecycle that can also return its Document, which may be null.
 */
package norterex;

import org.jetbrains.annotations.Nullable;

public interface Documented extends Lifecycle {
    @Nullable
    Document getDocument();
}
