/*
 * Makes a new StyleSheet on every call, passing the parent and the filter straight through.
 */
package app.html.engine.core.css.internal.cssom;

import app.model.node.Marker;

public class StyleSheetFactory {
    public AbstractValue createStyleSheet(Marker parent, ParameterAnnotationFilter t) {
        return new StyleSheet(parent, t);
    }
}
