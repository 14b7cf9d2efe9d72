/*
 * Implements BoxFactory by returning a fresh FloatArrayValue of the requested length on each call.
 */
package app.render.factory;

import app.tiff.value.FloatArrayValue;
import app.imaging.core.formats.registry.BoxFactory;
import image.jpeg.TiffDataType;

public class PaletteEncoderFactory implements BoxFactory
{
    @Override
    public TiffDataType create(int len)
    {
        return new FloatArrayValue(len);
    }
}
