/*
 * Strip reader that decodes each strip with a BitLzwDecoder: loadStrip builds a fresh, reset
 * decoder from the strip and the current mode, and decompress delegates to that decoder.
 */
package app.drawing.filters;

import app.codec.bitio.BitLzwDecoder;
import bitstream.decoder.TileStripReader;
import app.geometry.SettingsState;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageState;
import BelmeVia.ILil.BelmeVia.Ilii.jpeg.TiffDirectory;

public class StyledPathNode extends TiffStripReader
{


    public StyledPathNode( final TiffDirectory tiffDirectory, final int planeIndex,
                           final int bandType, final ImageState imageState )
    {
        super( tiffDirectory, planeIndex, bandType, imageState );
    }


    @Override
    protected final void loadStrip( TileStripReader tileStrip )
    {
		encoder = new BitLzwDecoder( tileStrip, mode );
        encoder.reset();
    }

    /**
     * mode is read only when a strip is loaded, so a change affects the next loadStrip and not a
     * decoder already built.
     */
    public void setMode(int mode) {
        this.mode = mode;
    }

    private BitLzwDecoder encoder;
	private int mode;

	@Override
	protected final SettingsState decompress( byte[] precomputedRay, int pointIndex )
    {
        return encoder.decode(precomputedRay, pointIndex);
    }
}
