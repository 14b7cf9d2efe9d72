/*
 * Stream-backed mesh shading whose type is always 7.
 */
package shading;

import app.codec.number.ArrayHolder;

/** Mesh shading of type 7 */
public final class TensorPatchShading extends AbstractMeshShading {
    /**
     * Creates a new shading from the given {@link ArrayHolder} instance.
     */
    public TensorPatchShading(ArrayHolder info) {
        super(info);
    }

    /**
     * Returns the constant instead of reading ShadingType, so any stored value is ignored.
     */
    @Override
    public final int getShadingType() {
        return 7;
    }
}
