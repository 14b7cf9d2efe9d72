/*
 * Stream-backed shading whose type is read from its own ShadingType entry.
 */
package shading;

import app.codec.number.ArrayHolder;

public final class FreeFormMeshShading extends AbstractTypedShading {
    /**
     * Creates a new shading from the given {@link ArrayHolder} instance.
     */
    public FreeFormMeshShading(ArrayHolder info) {
        super(info);
    }
}
