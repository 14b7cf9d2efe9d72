/*
 * Implements BoxFactory by returning a fresh DoubleArrayValue of the requested length on each
 * call.
 */
package app.render.factory;

import app.tiff.value.DoubleArrayValue;
import app.imaging.core.formats.registry.BoxFactory;
import image.jpeg.TiffDataType;

public class ShortEncoderFactory implements BoxFactory
{
    @Override
    public TiffDataType create(int len)
    {
        return new DoubleArrayValue(len);
    }
}
