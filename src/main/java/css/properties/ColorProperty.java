/*
 * Binds the inherited color parser to the "color" property name and its value type; all parsing is
 * inherited.
 */
package css.properties;

import app.layout.model.PropertyId;
import color.parse.CssColorParser;

public class ColorProperty extends CssColorParser {

    @Override
    public String getName() {
        return "color";
    }
    
    @Override
    public PropertyId getResultType() {
        return PropertyId.COLOR;
    }
}
