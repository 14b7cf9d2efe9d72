/*
 * Stream-backed mesh shading whose type is always 6.
 */
package shading;

import app.codec.number.ArrayHolder;

/** Mesh shading of type 6 */
public final class CoonsPatchShading extends AbstractMeshShading {
    /**
     * Creates a new shading from the given {@link ArrayHolder} instance.
     */
    public CoonsPatchShading(ArrayHolder info) {
        super(info);
    }

    /**
     * Returns the constant instead of reading ShadingType, so any stored value is ignored.
     */
    @Override
    public final int getShadingType() {
        return 6;
    }
}
