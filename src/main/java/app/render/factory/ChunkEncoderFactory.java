/*
 * Implements BoxFactory by building a new SintArrayValue sized to the given length per call.
 */
package app.render.factory;

import app.tiff.value.SintArrayValue;
import app.imaging.core.formats.registry.BoxFactory;
import image.jpeg.TiffDataType;

public class ChunkEncoderFactory implements BoxFactory
{
    @Override
    public TiffDataType create(int len)
    {
        return new SintArrayValue(len);
    }
}
