/*
 * Row strategy that passes each row to StrokeKernel.spreadFromOpaque together with its owning kernel.
 * getKey() joins the identity hash with a fixed label.
 */
package app.effect.shadow;

final class OutsideStrokeProcess extends StrokeKernel.StrokeStrategy
{
	private StrokeKernel owner;
	
	OutsideStrokeProcess(StrokeKernel owner)
	{
		super((byte)0);
		this.owner = owner;
	}
	
	@Override
	public final String getKey()
	{
		return System.identityHashCode(this) + "com.aspose.pdf.internal.imaging.FileFormats.Psd.Layers.LayerResources.Lfx2Resources.StrokeFillMapPartialLoader.OutsideProcess(System.Int32[],int)";
	}
	
	@Override
	public final void applyRow(int rgba[], int shift)
	{
		StrokeKernel.spreadFromOpaque(owner, rgba, shift);
	}
}
