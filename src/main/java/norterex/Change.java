/*
 * Holds a message's text, its selected range and its line separator as one immutable value, with
 * static helpers that test the text for line breaks and build new values from it. withText keeps
 * the old selection but clamps both ends to the new text's length, while replaceText selects the
 * whole new text; both keep the line separator. equals and hashCode use all three fields, so two
 * values built from equal parts match.
 */
package norterex;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;

/**
 * A message text with its selected range and the line separator it uses. Equal by value.
 */
public final class Change {
    @NotNull
    private final String text;
    @NotNull
    private final TextRange range;
    @NotNull
    private final String lineSeparator;

    public Change(@NotNull String text, @NotNull TextRange range, @NotNull String lineSeparator) {
        this.text = text;
        this.range = range;
        this.lineSeparator = lineSeparator;
    }

    @NotNull
    public String getText() {
        return text;
    }

    @NotNull
    public TextRange getRange() {
        return range;
    }

    @NotNull
    public String getLineSeparator() {
        return lineSeparator;
    }

    /**
     * True when the last character is either LF or CR, so a text ending in CRLF or in a bare CR
     * both count.
     */
    static boolean endsWithLineBreak(@NotNull Change change) {
        return change.text.endsWith("\n") || change.text.endsWith("\r");
    }

    /**
     * The text must contain neither LF nor CR anywhere; the empty text counts as single-line.
     */
    static boolean isSingleLine(@NotNull Change change) {
        return change.text.indexOf('\n') < 0 && change.text.indexOf('\r') < 0;
    }

    // The same change with a new text; the range is clamped to the new length.
    @NotNull
    static Change withText(@NotNull Change change, @NotNull String text) {
        // Example: range 5-8 on the new text "abc" becomes 3-3, while a range that already fits
        // inside the new length is kept as it is.
        TextRange range = new TextRange(Math.min(change.range.start, text.length()), Math.min(change.range.end, text.length()));
        return new Change(text, range, change.lineSeparator);
    }

    // The new text, selected whole.
    @NotNull
    static Change replaceText(@NotNull Change change, @NotNull String text) {
        return new Change(text, new TextRange(0, text.length()), change.lineSeparator);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Change)) {
            return false;
        }
        Change other = (Change) o;
        return text.equals(other.text) && range.equals(other.range) && lineSeparator.equals(other.lineSeparator);
    }

    @Override
    public int hashCode() {
        return Objects.hash(text, range, lineSeparator);
    }
}
