/*
 * Turns raw pixel bytes into pixel values and passes them to a TextShaper sink. convert and
 * convertUnpalettized pick one of two paths. When the sink is a SpanRenderer and the stream depth
 * is 16, the subclass's toLongs produces 64-bit words for renderBatch. Otherwise 32-bit ARGB ints
 * from toInts or toIntsWithOptions go to shape. Subclasses supply only the per-format conversions,
 * and the sink and header are fixed at construction.
 */
package quavelio;

import app.codec.header.StreamHeader;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageState;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Point2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.PixelConverter;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.TextShaper;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.SpanRenderer;

/**
 * PixelBufs to array converters base class.
 */
public abstract class DecoderBase implements PixelConverter
{
    /**
     * The drawing surface
     */
    private final TextShaper sink;
    /**
     * The stream header configuration
     */
    private final StreamHeader config;

    /**
     * Initializes a new instance of the {@link DecoderBase} class.
     *
     * @param renderer     The pixel shape provider.
     * @param streamConfig The stream configuration.
     */
    public DecoderBase(TextShaper renderer, StreamHeader streamConfig)
    {
        sink = renderer;
        config = streamConfig;
    }

    /**
     * Gets pixel values from RGB image buffer.
     *
     * @param data The image buffer.
     * @return Returns a long array of RGBA 64bpp colors.
     */
    protected abstract long[] toLongs(byte[] data);

    /**
     * Gets pixel values from RGB image buffer.
     *
     * @param data         The image buffer.
     * @param paletteState the palette state
     * @return Returns a integer array of ARGB 32bbp colors.
     */
    protected int[] toIntsWithOptions(byte[] data, ImageState paletteState)
    {
        // The default ignores paletteState; subclasses that map indices override this.
        return toInts(data);
    }

    /**
     * Gets pixel values from RGB image buffer.
     *
     * @param data The image buffer.
     * @return Returns a integer array of ARGB 32bbp colors.
     */
    protected abstract int[] toInts(byte[] data);

    /**
     * Draws pixels from the buffer
     *
     * @param areaSize    the area size
     * @param data        The pixel output.
     * @param startPos    Start position to draw on drawing surface
     * @param stepVector0 The next X2 position vector on drawing surface.
     */
    @Override
    public void convert(Rect2 areaSize, byte[] data, Point2 startPos, Point2 stepVector0, ImageState paletteState)
    {
        // The 64-bit path needs both conditions, so a 16-bit depth with a sink that is not a
        // SpanRenderer still falls through to the int path. paletteState is not used on this path.
        if ((sink instanceof SpanRenderer) && config.getDepth() == 16)
        {
            long[] longWords = toLongs(data);
            ((SpanRenderer) sink).renderBatch(areaSize, longWords, startPos, stepVector0);
            return;
        }

        int[] ints;
        // A null paletteState means no palette options, so toIntsWithOptions is only ever reached
        // with a non-null state.
        if (paletteState == null)
        {
            ints = toInts(data);
        }
        else
        {
            ints = toIntsWithOptions(data, paletteState);
        }

        sink.shape(areaSize, ints, startPos, stepVector0);
    }

    /**
     * Draws pixels from the buffer
     *
     * @param areaSize    the area size
     * @param data        The pixel output.
     * @param startPos    Start position to draw on drawing surface
     * @param stepVector0 The next X2 position vector on drawing surface.
     */
    @Override
    public void convertUnpalettized(Rect2 areaSize, byte[] data, Point2 startPos, Point2 stepVector0)
    {
        if ((sink instanceof SpanRenderer) && config.getDepth() == 16)
        {
            long[] longWords = toLongs(data);
            ((SpanRenderer) sink).renderBatch(areaSize, longWords, startPos, stepVector0);
            return;
        }

        // Works like convert without palette options and always uses toInts on the 32-bit path.
        int[] ints = toInts(data);
        sink.shape(areaSize, ints, startPos, stepVector0);
    }
}
