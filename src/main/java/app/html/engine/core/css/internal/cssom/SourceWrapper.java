/*
 * Wraps an Encoder so that it can be passed where a ParameterAnnotationFilter is expected;
 * StyleSheet.getSourceRoot casts back to this type.
 */
package app.html.engine.core.css.internal.cssom;

import app.model.node.Encoder;

public class SourceWrapper implements ParameterAnnotationFilter {
    private Encoder inner;

    public SourceWrapper(Encoder source) {
        this.inner = source;
    }

    public Encoder getInner() {
        return inner;
    }
}
