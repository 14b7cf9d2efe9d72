/*
 * Base for the format exporters. Every public entry point ends up in the abstract writeImage,
 * which each subclass implements for its format, and calls made without bounds pass Rect2.empty().
 */
package imaging.export.codecs;

import app.file.ByteStream;
import imaging.sdk.core.base.internal.util.streams.ByteStreamProvider;
import io.writer.StreamCopier;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Image2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageOptions;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageWriter2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;

import java.io.OutputStream;

/**
 * The image exporter base class.
 */
public abstract class AbstractImageExporter implements ImageWriter2 {

	protected AbstractImageExporter() {
    }

    public void exportImage(Image2 image, ByteStream stream, ImageOptions options) {
        this.exportImage(image, stream, options, Rect2.empty());
    }

    @Override
    public void write(Image2 image, OutputStream streamBase, ImageOptions options) {
        // An empty rectangle is passed on, and the subclasses treat it as the whole image or page.
        this.writeWithOptions(image, streamBase, options, Rect2.empty());
    }

    @Override
    public void writeWithOptions(Image2 image, OutputStream streamBase, ImageOptions options, Rect2 bounds) {
        // A ByteStreamProvider stream exposes its own ByteStream, which is exported to directly. Any other
        // OutputStream is wrapped in a TranscodeOutputStream that carries this exporter and all
        // the arguments, and StreamCopier.writeTo then drives that wrapper.
        if (streamBase instanceof ByteStreamProvider) {
            ByteStream stream = ((ByteStreamProvider)streamBase).asByteStream();

            this.exportImage(image, stream, options, bounds);
        } else {
            TranscodeOutputStream outputStream = new TranscodeOutputStream(this, image, streamBase, options, bounds);

            StreamCopier.writeTo(outputStream);
        }
    }

    /**
     * This is the single funnel to writeImage; the overload above delegates here with empty
     * bounds.
     */
    public void exportImage(Image2 image, ByteStream stream, ImageOptions options, Rect2 bounds) {
        this.writeImage(image, stream, options, bounds);
    }

    public abstract void writeImage(Image2 image, ByteStream stream, ImageOptions options, Rect2 bounds);
}
