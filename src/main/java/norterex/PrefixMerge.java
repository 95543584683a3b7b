/*
 * Replaces the whole content with the incoming text while the content still equals the staged or
 * original change. It runs only outside PREFIX_SELECTION mode, and then only when the original has
 * no real text or the mode is REPLACE.
 */
package norterex;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class PrefixMerge implements MergeStrategy {
    @NotNull
    private final Change original;
    private boolean preferSelection;
    private boolean active;

    public static MergeStrategy create(@NotNull Change original, @NotNull SessionState state, @NotNull MergeMode mode) {
        Change staged = state.staged;
        // hasText is false for an empty original, or for a single-line original whose text matches
        // a single-line staged change.
        boolean hasText = !original.getText().isEmpty() && (staged == null || !Change.isSingleLine(original) || !Change.isSingleLine(staged) || !original.getText().equals(staged.getText()));
        boolean enabled = mode != MergeMode.PREFIX_SELECTION && (!hasText || mode == MergeMode.REPLACE);
        return new PrefixMerge(enabled, enabled && hasText, original);
    }

    public PrefixMerge(boolean active, boolean preferSelection, @NotNull Change original) {
        this.active = active;
        this.preferSelection = preferSelection;
        this.original = original;
    }

    @Override
    public @Nullable MergeResult merge(@NotNull String newContent, @NotNull SessionState state) {
        if (!active) {
            return null;
        }

        Change container = Preconditions.checkNotNull(state.current);
        if (!Objects.equals(state.staged, container) && !Objects.equals(original, container)) {
            // Once the content has diverged, the rule stays off for the rest of the edit.
            active = false;
            return null;
        }

        boolean preferSelection = this.preferSelection;
        // preferSelection is reported as settled on the first merge only; later merges report
        // false.
        this.preferSelection = false;

        Change result = Change.withText(container, Session.applyNewlines(container, newContent));
        return new MergeResult(result, true, preferSelection);
    }
}
