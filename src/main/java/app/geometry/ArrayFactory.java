/*
 * Adapts a pixel converter so that every conversion first renders the raw bytes through a renderer
 * registered for this instance, then forwards to the wrapped converter. The constructor registers
 * the instance with TileRenderer against its owner image, and dispose removes that registration,
 * so conversions belong between construction and dispose. Both conversion entry points end in
 * convertUnpalettized, which ignores the palette and the image state.
 */
package app.geometry;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Point2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.AbstractRasterImage;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Dimensioned;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageState;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageMetadata;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.PixelConverter;
import app.bitmap.codec.TileRenderer;

public class ArrayFactory implements Dimensioned, PixelConverter {

	private final Rect2 bounds = new Rect2();
	private PixelConverter converter;
	private final ImageMetadata metadata;

	public ArrayFactory(AbstractRasterImage owner, Rect2 subset, PixelConverter converter, ImageMetadata metadata) {
		subset.copyTo(this.bounds);
		this.metadata = metadata;
		TileRenderer.store(this, owner);
		this.converter = converter;
	}

	public void dispose() {
		TileRenderer.release(this);
	}

	@Override
	public int getHeight() {
		return this.bounds.getHeight();
	}

	@Override
	public int getWidth() {
		return this.bounds.getWidth();
	}

	@Override
	public void convert(Rect2 location, final byte[] rawPalette, final Point2 paletteDimension,
	                    final Point2 unpalettizedDimension, ImageState state) {
		// The palette data is treated as already unpalettized, and the state argument is dropped.
		this.convertUnpalettized(location, rawPalette, paletteDimension, unpalettizedDimension);
	}

    @Override
    public void convertUnpalettized(final Rect2 location, final byte[] unpalettizedRgbaData, final Point2 paletteDimension, final Point2 unpalettizedDimension) {
        // Rendering happens before forwarding, so the wrapped converter receives the buffer after
        // this render step.
        TileRenderer.acquire(this).renderBytes(this, location, unpalettizedRgbaData, this.metadata, null);
        this.converter.convertUnpalettized(location, unpalettizedRgbaData, paletteDimension, unpalettizedDimension);
    }

	@Override
	public Rect2 getBounds() {
		// The result is always anchored at the origin, so a subset at (10, 20) of size 5x4 yields
		// (0, 0, 5, 4).
		return new Rect2(0, 0, this.bounds.getWidth(), this.bounds.getHeight());
	}

}
