package utilities;

/**
 * Splits a line into the fields between separators.
 */
public class PipeTokenizer {

    private String text;
    private char separator;
    private int position = 0;

    public PipeTokenizer(String text, char separator) {
        this.text = text;
        this.separator = separator;
    }

    /**
     * Returns the next field, "" between two adjacent separators, and null past the last field.
     */
    public String next() {
        if (position > text.length()) {
            return null;
        }
        int end = text.indexOf(separator, position);
        if (end == -1) {
            end = text.length();
        }
        String field = text.substring(position, end);
        position = end + 1;
        return field;
    }
}
