package norterex;

/**
 * Read-only text view with a length and a substring by start and end index.
 */
public interface Text {
    int length();

    String substring(int start, int end);
}
