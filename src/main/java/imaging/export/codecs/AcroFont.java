/*
 * Writes an image as a PSD file with TableSet options. A PsdImage exported whole is saved as it
 * is, so its layers are kept. Any other raster image becomes a new PsdImage of the bounds' size,
 * built from the options by PsdImageCreator; the pixels inside the bounds are copied into it and
 * it is saved to the stream, then disposed even when saving throws.
 */
package imaging.export.codecs;

import app.arrays.TypeUtil;
import app.file.ByteSink;
import app.file.ByteStream;
import app.lib.core.internal.failures.RecordFailure;
import app.palette.registry.PsdImage;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.AbstractRasterImage;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Image2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageOptions;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.SubStream;
import org.lanvitec.toolkit.engine.internal.common.creators.PsdImageCreator;
import psd.error.ArgumentNullException;

final class AcroFont extends AbstractImageExporter {

    @Override
    public void writeImage(Image2 image, ByteStream stream, ImageOptions options, Rect2 bounds) {
        if (image == null) {
            throw new ArgumentNullException("image");
        }
        if (stream == null) {
            throw new ArgumentNullException("stream");
        }

        PsdImage psdImage = TypeUtil.tryCast(image, PsdImage.class);
        if (psdImage != null && bounds.isZero()) {
            psdImage.draw(stream);
            return;
        }

        AbstractRasterImage raster = TypeUtil.tryCast(image, AbstractRasterImage.class);
        if (raster == null) {
            throw new RecordFailure("Cannot export non-raster images.");
        }

        // A zero rectangle means the whole image.
        Rect2 rect = bounds.isZero() ? image.getBounds3() : bounds;
        // The creator only checks that some image data stream is given, so an empty one is passed
        // and the new image is written to the caller's stream below.
        PsdImage target = (PsdImage) new PsdImageCreator().createImage(new SubStream(new ByteSink()), options,
                rect.getWidth(), rect.getHeight());
        try {
            target.visit(new Rect2(0, 0, rect.getWidth(), rect.getHeight()), raster.getPixelArray(rect));
            target.draw(stream);
        } finally {
            target.dispose();
        }
    }
}
