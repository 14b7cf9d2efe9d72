/*
 * Implements BoxFactory by returning a fresh SignedRationalArrayValue of the requested length on
 * each call.
 */
package app.render.factory;

import app.tiff.value.SignedRationalArrayValue;
import app.imaging.core.formats.registry.BoxFactory;
import image.jpeg.TiffDataType;

public class PlanarEncoderFactory implements BoxFactory
{
    @Override
    public TiffDataType create(int len)
    {
        return new SignedRationalArrayValue(len);
    }
}
