/*
 * Event data for a glyph added to an ObservableList: the glyph's identifier, passed to each
 * ElementVisitor.
 */
package font.table;

public class TokenHolder {
    public final AbstractKey token;

    public TokenHolder(AbstractKey token) {
        this.token = token;
    }
}
