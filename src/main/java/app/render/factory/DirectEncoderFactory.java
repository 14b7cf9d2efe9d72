/*
 * Implements BoxFactory by returning a fresh AsciiArrayValue of the requested length on each call.
 */
package app.render.factory;

import app.imaging.core.tiff.value.AsciiArrayValue;
import app.imaging.core.formats.registry.BoxFactory;
import image.jpeg.TiffDataType;

public class DirectEncoderFactory implements BoxFactory
{
    @Override
    public TiffDataType create(int len)
    {
        return new AsciiArrayValue(len);
    }
}
