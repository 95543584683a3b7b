/*
 * Last strategy Edit tries. In PREFIX_SELECTION mode it puts the incoming text in front of the
 * current content and selects it; in other modes it replaces the content's text. Either way it
 * counts as applied only while the current content equals the staged or original change.
 */
package norterex;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class ReplaceMerge implements MergeStrategy {

    @NotNull
    private final Change original;
    private final boolean prefixSelection;

    private boolean active;

    public static MergeStrategy create(@NotNull Change original, @NotNull MergeMode mode) {
        return new ReplaceMerge(true, original, mode == MergeMode.PREFIX_SELECTION);
    }

    public ReplaceMerge(boolean active, @NotNull Change original, boolean prefixSelection) {
        this.original = original;
        this.active = active;
        this.prefixSelection = prefixSelection;
    }

    @Override
    public @Nullable MergeResult merge(@NotNull String newContent, @NotNull SessionState state) {
        if (!active) {
            return null;
        }

        Change container = Preconditions.checkNotNull(state.current);
        String newContentText = Session.applyNewlines(container, newContent);
        boolean applied = Objects.equals(state.staged, container) || Objects.equals(original, container);

        Change result;
        if (prefixSelection) {
            TextRange selectionRange = container.getRange();
            int start = selectionRange.start;
            int end = selectionRange.end;

            String currentText = container.getText();
            // A non-empty selection starting at 0 is replaced; otherwise everything is kept. With
            // "hello world", new text "hi" and a selection from 0 to 5, the result is "hi world"
            // with 0 to 2 selected, while an empty selection gives "hihello world".
            String text = newContentText + (start == 0 && start != end ? currentText.substring(end) : currentText);
            result = new Change(text, new TextRange(0, newContentText.length()), container.getLineSeparator());
        } else {
            result = Change.replaceText(container, newContentText);
            // Outside prefix mode an unapplied replace turns the rule off for good and leaves the
            // choice to Edit's fallback; prefix mode never returns null.
            if (!applied) {
                active = false;
                return null;
            }
        }
        return new MergeResult(result, applied, false);
    }
}
