/*
 * Implements BoxFactory by returning a fresh UshortArrayValue of the requested length on each
 * call.
 */
package app.render.factory;

import app.tiff.value.UshortArrayValue;
import app.imaging.core.formats.registry.BoxFactory;
import image.jpeg.TiffDataType;

public class DitherEncoderFactory implements BoxFactory
{
    @Override
    public TiffDataType create(int len)
    {
        return new UshortArrayValue(len);
    }
}
