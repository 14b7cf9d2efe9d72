/*
 * Implements BoxFactory by returning a fresh SignedByteArrayValue of the requested length on each
 * call.
 */
package app.render.factory;

import app.tiff.value.SignedByteArrayValue;
import app.imaging.core.formats.registry.BoxFactory;
import image.jpeg.TiffDataType;

public class MonoEncoderFactory implements BoxFactory
{
    @Override
    public TiffDataType create(int length)
    {
        return new SignedByteArrayValue(length);
    }
}
