/*
 * Makes a new StyleSheet on every call, passing the parent and the filter straight through.
 */
package app.html.engine.core.css.internal.cssom;

import app.model.Marker;

public class StyleSheetFactory {
    public MediaRuleFactory createStyleSheet(Marker parent, ParameterAnnotationFilter t) {
        return new StyleSheet(parent, t);
    }
}
