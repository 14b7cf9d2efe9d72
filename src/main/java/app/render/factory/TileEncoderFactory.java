/*
 * Implements BoxFactory by building a new ByteArrayValue sized to the given length per call.
 */
package app.render.factory;

import app.tiff.value.ByteArrayValue;
import app.imaging.core.formats.registry.BoxFactory;
import image.jpeg.TiffDataType;

public class TileEncoderFactory implements BoxFactory
{
    @Override
    public TiffDataType create(int len)
    {
        return new ByteArrayValue(len);
    }
}
