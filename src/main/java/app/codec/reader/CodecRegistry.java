/*
 * Builds a static lookup from color format to decoder factory when the class is first loaded, then
 * serves decoder creation through it. Each of two tile loaders is wrapped by ten format-specific
 * factories, and each factory is stored under the key it reports. Callers go through
 * createDecoder, which finds the factory for a format via findCodec and passes the stream, header,
 * layout, channel buffers and image state on to that factory's create method. A format with no
 * registered factory fails with a CacheException instead of returning null.
 */
package app.codec.reader;

import image.resource.buffer.BufferedResource;
import app.errors2.CacheException;
import app.psd.document.PsdHeader;
import app.imaging.format.DefaultFrameFactory;
import app.imaging.format.Format1x1Factory;
import app.imaging.format.Format1x4Factory;
import app.imaging.format.Format1x8Factory;
import app.imaging.format.Format1x32Factory;
import app.imaging.format.Format2x8Factory;
import app.imaging.format.Format3x8Factory;
import app.imaging.format.Format3x16Factory;
import app.imaging.format.Format3x32Factory;
import app.imaging.format.Format4x8Factory;
import app.imaging.format.Format4x16Factory;
import app.imaging.format.NativeFrameFactory;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageState;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.SubStream;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.TextLayout2;
import app.collections2.HashDictionary;

public final class CodecRegistry
{
    // decoder factories keyed by color format
    public static final HashDictionary<ColorFormat, DecoderFactory> registry;

    /**
     * Runs once, before any lookup, so findCodec never sees a half-filled registry.
     */
    static
    {
        registry = new HashDictionary<ColorFormat, DecoderFactory>();

        // Every format factory below is built once per loader in this array, so adding a loader
        // here adds a full set of ten factories.
        final TileLoader[] codecs = new TileLoader[] { new DefaultFrameFactory(), new NativeFrameFactory() };

        // Ten slots per loader gives 20 factories for the two loaders; the stride of 10 must match
        // the number of factories created in each pass of the loop.
        final DecoderFactory[] interleavers = new DecoderFactory[codecs.length * 10];
        // offset advances by 10 per loader, so loader 0 fills slots 0 to 9 and loader 1 fills
        // slots 10 to 19.
        for (int i = 0, offset = 0, length = codecs.length; i < length; i++, offset += 10)
        {
            final TileLoader codec = codecs[i];

            interleavers[offset] = new Format1x1Factory(codec);
            interleavers[offset + 1] = new Format1x8Factory(codec);
            interleavers[offset + 2] = new Format1x4Factory(codec);
            interleavers[offset + 3] = new Format1x32Factory(codec);
            interleavers[offset + 4] = new Format2x8Factory(codec);
            interleavers[offset + 5] = new Format3x8Factory(codec);
            interleavers[offset + 6] = new Format3x16Factory(codec);
            interleavers[offset + 7] = new Format3x32Factory(codec);
            interleavers[offset + 8] = new Format4x8Factory(codec);
            interleavers[offset + 9] = new Format4x16Factory(codec);
        }

        for (int i = 0, length = interleavers.length; i < length; i++)
        {
            final DecoderFactory interleaver = interleavers[i];
            // The key comes from the factory itself, so the slot order above has no effect on
            // lookups.
            registry.put(interleaver.getKey(), interleaver);
        }
    }

    public static RasterLoader createDecoder(final ColorFormat colorFormat, final SubStream stream,
                                            final long streamOffset, final PsdHeader header, final TextLayout2 textLayout,
                                            final BufferedResource alphaChannel, final BufferedResource copyChannel,
                                            final ImageState imageState)
    {
        return findCodec(colorFormat).create(stream, streamOffset, header, textLayout, alphaChannel, copyChannel, imageState);
    }

    public static DecoderFactory findCodec(final ColorFormat colorFormat)
    {
        // A format that is absent and a format mapped to null both end up as null here, and both
        // are rejected below.
        final DecoderFactory codec = registry.containsKey(colorFormat) ? registry.get(colorFormat) : null;
        if (codec == null)
            throw new CacheException("The specified combination of color mode and compression method are not supported.");
        return codec;
    }
}
