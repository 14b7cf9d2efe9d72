/*
 * Export options for writing an image as a WMF metafile. They carry nothing beyond the shared image
 * options (BitmapExporter reads the resolution from their metadata point); RasterExportProvider
 * picks its writer by testing for this type.
 */
package imaging.export.codecs;

import BelmeVia.ILil.BelmeVia.Ilii.jpeg.CharStringTree;

public class FontParseError extends CharStringTree {

    public FontParseError() {
    }

    private FontParseError(final FontParseError properties) {
        super(properties);
    }

    @Override
    protected final Object newInstance() {
        return new FontParseError(this);
    }
}
