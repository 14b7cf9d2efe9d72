/*
 * Detects the layered format when PsdHeader.readStrict returns a header and opens it with
 * FieldOptions. FieldOptions rewinds first and then reads the header again with readLenient.
 */
package app.exif.reader;

import app.psd.document.PsdHeader;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageEncoder;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageState;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Resolver;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.SubStream;

public class PdfFont implements ImageEncoder {
    @Override
    public boolean matches(SubStream subStream, ImageState headless) {
        return PsdHeader.readStrict(subStream) != null;
    }

    @Override
    public Resolver createOpener() {
        return new FieldOptions();
    }

    @Override
    public long getTimestamp() {
        return 64;
    }
}
