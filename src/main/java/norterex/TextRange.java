package norterex;

/**
 * A range of text from start (inclusive) to end (exclusive). Equal by value.
 */
public final class TextRange {
    final int start;
    final int end;

    public TextRange(int start, int end) {
        this.start = start;
        this.end = end;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof TextRange && ((TextRange) o).start == start && ((TextRange) o).end == end;
    }

    @Override
    public int hashCode() {
        return 31 * start + end;
    }
}
