/*
 * Picks and wraps a pixel converter for JPEG encoding: create maps the stride in the encode
 * parameters to one of five BlockCoder subclasses, each wrapping the given PixelConverter.
 * Subclasses supply convertPixels, and shape pushes those bytes on to the wrapped converter.
 * convertUnpalettized forwards its input unchanged, and the palettized convert is unsupported. map
 * scales a count by the channel count of quantTable plus 3.
 */
package app.jpeg.segment;

import app.convert.CmykConverter;
import app.convert.RgbPacker;
import app.convert.RgbToCmykConverter;
import app.convert.RgbToLumaConverter;
import app.convert.RgbToYuvConverter;
import app.document.api.LongMapper;
import app.file.ByteStream;
import app.geometry.IccProfiles;
import app.geometry.StreamUtils;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageState;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.PixelConverter;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.PixelFormat;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Point2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.TextShaper;
import BelmeVia.ILil.BelmeVia.Ilii.jpeg.EncodeParams;
import psd.error.ArgumentOutOfRangeException;
import psd.error.NotImplementedException;

/**
 * Decorator for a pixel converter;
 * the concrete subclass is chosen from the encoder parameters
 */
public abstract class BlockCoder implements LongMapper, TextShaper, PixelConverter {
    /** pixel converter */
    protected PixelConverter output;
    /** pixel format whose channel count is used by map */
    protected PixelFormat quantTable;

    /**
     * Factory method to construct a correct JPEG Encoder depending on the color model
     * @param output the bitmap image converter 
     * @param jpegEncodeParams the JPEG encoder params
     * @return the decorated converter
     */
    public static BlockCoder create(PixelConverter output, EncodeParams jpegEncodeParams) {
        /* a stride of 4 with an AC table is handled like a stride of 1 */
        int colorType;
        // A stride of 4 with an AC table falls back to case 1, stride 4 without one reaches
        // RgbPacker, and any stride outside 0 to 4 throws ArgumentOutOfRangeException.
        if (jpegEncodeParams.getStride() == 4 && jpegEncodeParams.getAcTable() != null) {
            colorType = 1;
        } else {
            colorType = jpegEncodeParams.getStride();
        }
        BlockCoder converter;
        switch (colorType) {
            case 0: {
                converter = new RgbToLumaConverter(output);
            } break;
            case 1: {
                converter = new RgbToYuvConverter(output);
            } break;
            case 2: {
                // ensureDefaults writes default profiles into the caller's EncodeParams when they
                // are missing, so the parameters remain changed after create returns.
                ensureDefaults(jpegEncodeParams);
                /* clone ICC profile from encodeParameter */
                ByteStream iccCopy = jpegEncodeParams.getIcc() != null
                    ? StreamUtils.copyStream(jpegEncodeParams.getIcc().getStream(), true)
                    : null;
                /* clone second profile from encodeParameter */
                ByteStream exifCopy = jpegEncodeParams.getExif() != null
                    ? StreamUtils.copyStream(jpegEncodeParams.getExif().getStream(), true)
                    : null;
                // Each profile's stream goes through StreamUtils.copyStream with true, and the
                // results, not the parameters' own streams, are given to the converter.
                converter = new RgbToCmykConverter(output, iccCopy, exifCopy);
            } break;
            case 3: {
                // Same profile handling as case 2, here handing the streams to CmykConverter.
                ensureDefaults(jpegEncodeParams);
                /* clone ICC profile from encodeParameter */
                ByteStream iccCopy = jpegEncodeParams.getIcc() != null
                    ? StreamUtils.copyStream(jpegEncodeParams.getIcc().getStream(), true)
                    : null;
                /* clone second profile from encodeParameter */
                ByteStream exifCopy = jpegEncodeParams.getExif() != null
                    ? StreamUtils.copyStream(jpegEncodeParams.getExif().getStream(), true)
                    : null;
                converter = new CmykConverter(output, iccCopy, exifCopy);
            } break;
            case 4: {
                converter = new RgbPacker(output);
            } break;
            default:
            throw new ArgumentOutOfRangeException();
        }
        return converter;
    }

    /* fill in default profiles where none are set */
    private static void ensureDefaults(EncodeParams jpegEncodeParams) {
        // A missing ICC profile is set to the result of loadSrgbProfile and a missing second
        // profile to the result of loadSwopProfile; profiles already set are left alone.
        if (jpegEncodeParams.getIcc() == null) {
            jpegEncodeParams.setIcc(IccProfiles.loadSrgbProfile());
        }
        if (jpegEncodeParams.getExif() == null) {
            jpegEncodeParams.setExif(IccProfiles.loadSwopProfile());
        }
    }

    /**
     * Convert integer samples to the bytes handed to the output converter
     * @param block source samples
     * @return converted bytes
     */
    protected abstract byte[] convertPixels(int[] block);
    @Override
    public void shape(Rect2 blockDest, int[] block, Point2 offset, Point2 inStride) {
        // convertPixels, defined by each subclass, turns the int samples into the bytes the wrapped
        // converter takes, with the rectangle, offset and stride passed on unchanged.
        byte[] table = convertPixels(block);
        output.convertUnpalettized(blockDest, table, offset, inStride);
    }

    @Override
    public void convert(Rect2 blockDest, byte[] bmData, Point2 offset, Point2 inStride, ImageState imageState) {
        // Only unpalettized input is accepted; a call here always throws NotImplementedException.
        throw new NotImplementedException();
    }

    @Override
    public long map(long count) {
        // Each unit of count becomes the channel count plus 3, so with 3 channels 100 maps to 600;
        // quantTable must be set before map is called.
        return count * (quantTable.getChannelCount() + 3);
    }

    @Override
    public void convertUnpalettized(Rect2 bounds, byte[] pixels, Point2 origin, Point2 stride) {
        output.convertUnpalettized(bounds, pixels, origin, stride);
    }
}
