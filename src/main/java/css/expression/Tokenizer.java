/*
 * A token source over a text: nextToken returns the next token's code, or -1 at the end, getText
 * the text of the token last read, and dispose releases the source.
 */
package css.expression;

public interface Tokenizer {

    int nextToken();

    String getText();

    void dispose();
}
