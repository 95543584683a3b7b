/*
 * Merges incoming text as a subject and a body: the part before the first blank line is the
 * subject, and the rest is the body. The body is joined to the current first line, or the whole
 * description is replaced while the content still equals the last text this rule produced or
 * started from. The rule takes part only in MERGE mode with the DESCRIPTION policy and an original
 * that is blank, ends in a line break or passes isTrailingBlank. Otherwise merge returns null and
 * the next strategy runs.
 */
package norterex;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class DescriptionMerge implements MergeStrategy {
    private final boolean enabled;
    @Nullable
    private String previousText;

    public static MergeStrategy create(@NotNull Change original, @NotNull MergePolicy policy, @NotNull MergeMode mode) {
        String text = original.getText();
        boolean blankOrBreakEnded = text.isBlank() || Change.endsWithLineBreak(original);
        boolean enabled = mode == MergeMode.MERGE && policy == MergePolicy.DESCRIPTION && (blankOrBreakEnded || isTrailingBlank(text));
        // previousText starts as the original only when it is blank or ends in a line break, so a
        // first merge replaces it whole if the content is still unchanged.
        return new DescriptionMerge(enabled, blankOrBreakEnded ? text : null);
    }

    /**
     * Starts equal to enabled and can only go false; merges that build new content report it as
     * their applied flag.
     */
    private boolean active;

    public DescriptionMerge(boolean enabled, @Nullable String previousText) {
        this.active = this.enabled = enabled;
        this.previousText = previousText;
    }

    @Nullable
    @Override
    public MergeResult merge(@NotNull String text, @NotNull SessionState state) {
        if (!enabled) {
            return null;
        }

        Change container = Preconditions.checkNotNull(state.current);
        String currentText = container.getText();
        int firstLineEnd = currentText.indexOf(container.getLineSeparator());
        String prefix = (firstLineEnd < 0) ? currentText : currentText.substring(0, firstLineEnd);
        TextRange currentRange = container.getRange();

        boolean replaceDescription = previousText != null && previousText.equals(currentText);

        // Turns the rule off for the rest of the edit when the selection reaches past the first
        // line into text that is more than trailing line breaks, unless the whole description is
        // being replaced.
        if (firstLineEnd >= 0 && currentRange.end > firstLineEnd &&
                !isTrailingBlank(currentText.substring(0, currentRange.end)) &&
                !replaceDescription) {
            active = false;
        }

        // The split uses a raw "\n\n" and the body keeps the blank line, so "Fix\n\nMore" gives
        // subject "Fix" and body "\n\nMore".
        int subjectEnd = text.indexOf("\n\n");
        String subject = Session.applyNewlines(container, subjectEnd < 0 ? text : text.substring(0, subjectEnd));
        String body = Session.applyNewlines(container, subjectEnd < 0 ? "" : text.substring(subjectEnd));

        if (replaceDescription) {
            this.previousText = subject + body;

            String description = subject + body;
            String newContentText = Session.applyNewlines(container, description);
            // Selects the subject; the next call can match this exact text through previousText.
            Change newContent = new Change(newContentText, new TextRange(0, subject.length()), container.getLineSeparator());
            return new MergeResult(newContent, active, false);
        }

        previousText = null;

        // Nothing follows the subject, so the content comes back unchanged but counted as applied.
        if (body.isEmpty()) {
            return new MergeResult(container, true, false);
        }
        String description = prefix + body;
        String newContentText = Session.applyNewlines(container, description);

        // Keeps the current selection, clamped to the new length so a shorter text cannot push it
        // out of range.
        Change newContent = new Change(newContentText, new TextRange(Math.min(currentRange.start, newContentText.length()), Math.min(currentRange.end, newContentText.length())), container.getLineSeparator());

        return new MergeResult(newContent, active, false);
    }

    // True if the text has at most one or two line breaks after its first line and nothing else.
    private static boolean isTrailingBlank(String text) {
        int i = text.indexOf('\n');
        if (i < 0) {
            return true;
        }
        String second = text.substring(i).replace("\r\n", "\n");

        return second.equals("\n") || second.equals("\n\n");
    }
}
