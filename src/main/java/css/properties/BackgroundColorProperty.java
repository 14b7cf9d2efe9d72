/*
 * Binds the inherited color parser to the "background-color" name and value type; all parsing is
 * inherited.
 */
package css.properties;

import app.layout.model.PropertyId;
import color.parse.CssColorParser;

public class BackgroundColorProperty extends CssColorParser {

    @Override
    public String getName() {
        return "background-color";
    }
    
    @Override
    public PropertyId getResultType() {
        return PropertyId.BACKGROUND_COLOR;
    }
}
