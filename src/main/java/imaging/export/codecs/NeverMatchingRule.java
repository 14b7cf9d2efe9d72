/*
 * An export rule whose isSupported returns false for every source and options, so a selection gated by
 * isSupported never reaches its EpsExporter handler.
 */
package imaging.export.codecs;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.Image2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageDecoder;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageOptions;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageWriter2;

public class NeverMatchingRule implements ImageDecoder {
    @Override
    public boolean isSupported(Image2 source, ImageOptions options) {
        return false;
    }

    @Override
    public ImageWriter2 createWriter() {
        return new EpsExporter();
    }
}
