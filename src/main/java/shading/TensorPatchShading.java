/*
 * Stream-backed mesh shading whose type is always 7.
 */
package shading;

import pdf.engine.core.objects.base.MacroblockInfo;

/** Mesh shading of type 7 */
public final class TensorPatchShading extends AbstractMeshShading {
    /**
     * Creates a new shading from the given {@link MacroblockInfo} instance.
     */
    public TensorPatchShading(MacroblockInfo info) {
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
