/*
 * Common base for rules that passes the sheet, the parent and the type code unchanged to CssItem.
 */
package app.html.engine.core.css.internal.cssom;

import app.model.node.Labeled;

public abstract class RuleBase extends CssItem {
    protected RuleBase(StyleSheet2 sheet, Labeled par, short type) {
        super(sheet, par, type);
    }
}
