/*
 * Implements BoxFactory by returning a fresh UnsignedRationalArrayValue of the requested length on
 * each call.
 */
package app.render.factory;

import app.tiff.value.UnsignedRationalArrayValue;
import app.imaging.core.formats.registry.BoxFactory;
import image.jpeg.TiffDataType;

public class BlockEncoderFactory implements BoxFactory
{
    @Override
    public TiffDataType create(int len)
    {
        return new UnsignedRationalArrayValue(len);
    }
}
