/*
 * A text token whose text is a parse error message.
 */
package app.css;

import app.model.node.TextToken;

public class ParseError extends TextToken {
    public ParseError(String message) {
        super(message);
    }
}
