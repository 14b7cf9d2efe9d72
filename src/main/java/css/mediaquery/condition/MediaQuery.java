/*
 * Holds a raw media query string, renders it back unchanged and also tries to read it as a
 * Modifier, keeping the result only on success.
 */
package css.mediaquery.condition;

import app.drawing.options.Modifier;
import css.keywords.FactoryRegistry;

public class MediaQuery extends Condition
{
    private Modifier modifier;
    private String text;

    public MediaQuery(String query) {
        modifier = null;
        text = query;
        // The modifier is only kept when the query text parses as one.
        Modifier[] parsedModifier = { Modifier.NONE };
        boolean parsed = FactoryRegistry.getFactory(Modifier.class).assign(query, parsedModifier);
        Modifier modifier = parsedModifier[0];
        if (parsed) {
            this.modifier = modifier;
        }
    }

    @Override
    public String render() {
        // Rendering returns the stored text whether or not a modifier was parsed.
        return text;
    }
}
