/*
 * Implements BoxFactory by returning a fresh StringValue, the ASCII entry type, for the given tag
 * on each call.
 */
package app.render.factory;

import app.tiff.value.StringValue;
import app.imaging.core.formats.registry.BoxFactory;
import image.jpeg.TiffDataType;

public class DirectEncoderFactory implements BoxFactory
{
    @Override
    public TiffDataType create(int len)
    {
        return new StringValue(len);
    }
}
