/*
 * Splits an an+b expression of a structural pseudo-class into the tokens that Expression reads:
 * 1 for '+', 2 for '-', 3 for a run of digits, 4 for n, 5 for the word odd, 6 for the word even,
 * 0 for any other character and -1 at the end. Blanks between tokens are skipped, and letters are
 * matched without regard to case.
 */
package css.expression;

public class ExpressionScanner implements Tokenizer {

    private String input;
    private int position;
    private String text = "";

    public ExpressionScanner(String input) {
        this.input = input == null ? "" : input;
    }

    @Override
    public int nextToken() {
        while (position < input.length() && Character.isWhitespace(input.charAt(position))) {
            position++;
        }
        if (position >= input.length()) {
            text = "";
            return -1;
        }
        int start = position;
        char c = input.charAt(position);
        if (c >= '0' && c <= '9') {
            while (position < input.length() && input.charAt(position) >= '0' && input.charAt(position) <= '9') {
                position++;
            }
            text = input.substring(start, position);
            return 3;
        }
        if (Character.isLetter(c)) {
            while (position < input.length() && Character.isLetter(input.charAt(position))) {
                position++;
            }
            text = input.substring(start, position);
            if (text.equalsIgnoreCase("odd")) return 5;
            if (text.equalsIgnoreCase("even")) return 6;
            if (text.equalsIgnoreCase("n")) return 4;
            // Only the n of a run such as "n" is a token of its own; other words are unknown.
            position = start + 1;
            text = input.substring(start, position);
            return (c == 'n' || c == 'N') ? 4 : 0;
        }
        position++;
        text = String.valueOf(c);
        if (c == '+') return 1;
        if (c == '-') return 2;
        return 0;
    }

    @Override
    public String getText() {
        return text;
    }

    @Override
    public void dispose() {
        input = "";
        position = 0;
        text = "";
    }
}
