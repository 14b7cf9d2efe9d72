/*
 * Implements BoxFactory by building a new UndefinedValue sized to the given length per call.
 */
package app.render.factory;

import app.tiff.value.UndefinedValue;
import app.imaging.core.formats.registry.BoxFactory;
import image.jpeg.TiffDataType;

public class StripeEncoderFactory implements BoxFactory
{
    @Override
    public TiffDataType create(int len)
    {
        return new UndefinedValue(len);
    }
}
