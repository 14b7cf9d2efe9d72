/*
 * Stream-backed shading whose type is read from its own ShadingType entry.
 */
package shading;

import pdf.engine.core.objects.base.MacroblockInfo;

public final class FreeFormMeshShading extends AbstractTypedShading {
    /**
     * Creates a new shading from the given {@link MacroblockInfo} instance.
     */
    public FreeFormMeshShading(MacroblockInfo info) {
        super(info);
    }
}
