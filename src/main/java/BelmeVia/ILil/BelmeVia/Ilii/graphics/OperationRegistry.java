/*
 * A static, ordered registry of export handlers that picks the one suited to an image and its
 * options. The static block fills the list once at class load. findHandler asks each handler
 * whether it matches, starting from the last registered and moving toward the first. findOperation
 * wraps the lookup and asks the chosen handler to create its writer, passing null through when
 * nothing matches.
 */
package BelmeVia.ILil.BelmeVia.Ilii.graphics;

import imaging.export.codecs.BlockEngineTwo;
import imaging.export.codecs.BmpExportProvider;
import imaging.export.codecs.DocumentExportProvider;
import imaging.export.codecs.EmfExportProvider;
import imaging.export.codecs.EmfRecordSupport;
import imaging.export.codecs.FallbackRule;
import imaging.export.codecs.GifExportProvider;
import imaging.export.codecs.ImageExportProvider;
import imaging.export.codecs.ImageExportProvider2;
import imaging.export.codecs.InstanceExportProvider;
import imaging.export.codecs.LzwExportProvider;
import imaging.export.codecs.MetaImageExportProvider;
import imaging.export.codecs.MetafileFlagsSupport;
import imaging.export.codecs.NeverMatchingRule;
import imaging.export.codecs.NonOptionsSupport;
import imaging.export.codecs.OptionsExportProvider;
import imaging.export.codecs.PlainImageRule;
import imaging.export.codecs.RasterExportFactory;
import imaging.export.codecs.RasterExportFormatFactory;
import imaging.export.codecs.RasterExportProvider;
import imaging.export.codecs.RasterExportProvider2;
import imaging.export.codecs.RasterRule;
import imaging.export.codecs.RenderRule;
import imaging.export.codecs.StandardExportProvider;
import imaging.export.codecs.SvgDocumentRule;
import imaging.export.codecs.SvgExportProvider;
import imaging.export.codecs.TiffFormat;
import imaging.export.codecs.WebpExportProvider;

import java.util.ArrayList;
import java.util.List;

public final class OperationRegistry
{
    /**
     * Registration order sets priority, because lookup scans from the end: an entry added later is
     * tried before every entry added earlier.
     */
    private static final List<ImageDecoder> handlers;

    /**
     * Serialises the scans in findHandler; the shown code fills the list only in the static block.
     */
    private static Object lock;

    static {
        handlers = new ArrayList<ImageDecoder>();
        lock = new Object();
        // Adding an entry at the end gives it the highest priority, and reordering entries changes
        // which handler wins when several match.
        handlers.add(new OptionsExportProvider());
        handlers.add(new BlockEngineTwo());
        handlers.add(new RenderRule());
        handlers.add(new EmfRecordSupport());
        handlers.add(new ImageExportProvider());
        handlers.add(new BmpExportProvider());
        handlers.add(new EmfExportProvider());
        handlers.add(new NeverMatchingRule());
        handlers.add(new MetafileFlagsSupport());
        handlers.add(new PlainImageRule());
        handlers.add(new RasterExportProvider());
        handlers.add(new GifExportProvider());
        handlers.add(new RasterExportFormatFactory());
        handlers.add(new RasterRule());
        handlers.add(new RasterExportProvider2());
        handlers.add(new SvgExportProvider());
        handlers.add(new StandardExportProvider());
        handlers.add(new RasterExportFactory());
        handlers.add(new NonOptionsSupport());
        handlers.add(new DocumentExportProvider());
        handlers.add(new MetaImageExportProvider());
        handlers.add(new InstanceExportProvider());
        handlers.add(new ImageExportProvider2());
        handlers.add(new TiffFormat());
        handlers.add(new WebpExportProvider());
        handlers.add(new SvgDocumentRule());
        handlers.add(new LzwExportProvider());
        handlers.add(new FallbackRule());
    }

    /**
     * Returns the first matching handler from the end of the list, or null. With 28 entries the
     * scan starts at index 27 (FallbackRule), so FallbackRule is tested first. If
     * SvgExportProvider (index 15) and SvgDocumentRule (index 25) both match, SvgDocumentRule is
     * returned.
     */
    public static ImageDecoder findHandler(final Image2 image, final ImageOptions options) {
        synchronized (OperationRegistry.lock) {
            for (int index = OperationRegistry.handlers.size() - 1; index >= 0; --index) {
                final ImageDecoder provider = OperationRegistry.handlers.get(index);
                if (provider.isSupported(image, options)) {
                    return provider;
                }
            }
        }
        return null;
    }

    /**
     * Returns null when no handler matches; otherwise it returns whatever the matched handler's
     * createWriter produces.
     */
    public static ImageWriter2 findOperation(final Image2 image, final ImageOptions options) {
        final ImageDecoder provider = findHandler(image, options);
        return (provider != null) ? provider.createWriter() : null;
    }
}
