/*
 * Implements BoxFactory by building a new UintArrayValue sized to the given length per call.
 */
package app.render.factory;

import app.tiff.value.UintArrayValue;
import app.imaging.core.formats.registry.BoxFactory;
import image.jpeg.TiffDataType;

public class IndexEncoderFactory implements BoxFactory
{
    @Override
    public TiffDataType create(int len)
    {
        return new UintArrayValue(len);
    }
}
