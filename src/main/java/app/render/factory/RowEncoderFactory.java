/*
 * Implements BoxFactory by returning a fresh UnsignedIntArrayValue of the requested length on each
 * call.
 */
package app.render.factory;

import app.tiff.value.UnsignedIntArrayValue;
import app.imaging.core.formats.registry.BoxFactory;
import image.jpeg.TiffDataType;

public class RowEncoderFactory implements BoxFactory
{
    @Override
    public TiffDataType create(int len)
    {
        return new UnsignedIntArrayValue(len);
    }
}
