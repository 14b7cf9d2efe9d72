/*
 * Implements BoxFactory by building a new ShortArrayValue sized to the given length per call.
 */
package app.render.factory;

import app.tiff.value.ShortArrayValue;
import app.imaging.core.formats.registry.BoxFactory;
import image.jpeg.TiffDataType;

public class WideEncoderFactory implements BoxFactory
{
    @Override
    public TiffDataType create(int len)
    {
        return new ShortArrayValue(len);
    }
}
