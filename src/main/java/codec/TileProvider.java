/*
 * Supplies TIFF pages on demand: getPage renders the source at that index only when the writer
 * asks for it. The target saver decides each page's pixel region, every page reader is built from
 * the first directory, and the page is dispatched after each render. Indexes must lie
 * within the sources array.
 */
package codec;

import imaging.export.codecs.TiffWriter;
import BelmeVia.ILil.BelmeVia.Ilii.jpeg.TiffDirectory;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;
import BelmeVia.ILil.BelmeVia.Ilii.visitor.alphaPresent;
import image.jpeg.JpegReader;

/**
 * Lazy exporter for individual source indices.
 */
final class TileProvider extends TiffWriter.PageSource
{
    /** Sources rendered for each page */
    private alphaPresent[] sources;
    private MultipageSaver target;
    /** TIFF IFDs */
    private TiffDirectory[] directories;

    TileProvider(MultipageSaver line, alphaPresent[] sources, MultipageSaver target,
                             TiffDirectory[] directories) {
        this.sources = sources;
        this.target = target;
        this.directories = directories;
    }
    
    @Override
    public final JpegReader getPage(int index) {
    	// Rendering writes through outputFilter into the reader's own source, so the returned
    	// reader carries the finished page.
    	alphaPresent source = sources[index];
    	Rect2 renderRect = target.resolveRegion(source);
    	JpegReader reader = new JpegReader(
                directories[0], renderRect.getWidth(), renderRect.getHeight());
        CharStringTree outputFilter = new CharStringTree(reader);
        // Render all alpha layers to output buffer
        source.renderTo(reader.getBounds(), outputFilter);
        alphaPresent.dispatchPage(source);
        // Return output image
        return reader;
    }
}
