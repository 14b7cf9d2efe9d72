/*
 * Stream-backed shading whose type is read from its own ShadingType entry.
 */
package shading;

import app.codec.number.ArrayHolder;

public final class LatticeMeshShading extends AbstractTypedShading {
    /**
     * Creates a new shading from the given {@link ArrayHolder} instance.
     */
    public LatticeMeshShading(ArrayHolder info) {
        super(info);
    }
}
