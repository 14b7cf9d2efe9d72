/*
 * Holds a token's offset, text, length and quoted flag through setters, with only the text
 * readable back.
 */
package app.json.parse;

public class TokenInfo {
    private int offset;
    private String text;
    private int length;
    private boolean quoted;

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public void setQuoted(boolean quoted) {
        this.quoted = quoted;
    }
}
