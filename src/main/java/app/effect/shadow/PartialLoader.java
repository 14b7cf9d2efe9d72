/*
 * Row strategy that hands each row to StrokeKernel.spreadFromTransparent, together with the kernel that
 * owns it.
 */
package app.effect.shadow;

final class PartialLoader extends StrokeKernel.StrokeStrategy {

    private StrokeKernel owner;

    PartialLoader(StrokeKernel strokeKernel) {
        super((byte)0);
        this.owner = strokeKernel;
    }

    /**
     * The identity hash prefix makes the text differ per instance, while the rest is fixed.
     */
    @Override
    public final String getKey() {
        return System.identityHashCode(this) + "com.aspose.pdf.internal.imaging.FileFormats.Psd.Layers.LayerResources.Lfx2Resources.StrokeFillMapPartialLoader.InsideProcess(System.Int32[],int)";
    }

    /**
     * Passes the row array and index through unchanged.
     */
    @Override
    public final void applyRow(int[] values, int index) {
        StrokeKernel.spreadFromTransparent(this.owner, values, index);
    }
}
