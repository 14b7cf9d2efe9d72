/*
 * Writes all pages of a MultiPageDocument to one stream, and the runtime class of the copied
 * ImageOptions decides the container. save requires the decoder options to resolve as
 * ReadStateBase, then keeps all pages only when the kind is 3. TiffDirectory options go to
 * TiffWriter with a TileProvider. ColorParams build one GIF frame per page, TableSet builds one
 * PSD layer per page, and MacroblockInfo (the PDF export options) drives a PDF content stream.
 * Any other class saves only the first page as a single raster. Every page is decoded through a
 * CharStringTree wrapper and released after use.
 */
package codec;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.AbstractRasterImage;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Image2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageOptions;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;
import BelmeVia.ILil.BelmeVia.Ilii.visitor.alphaPresent;
import BelmeVia.ILil.BelmeVia.Ilii.visitor.MultiPageDocument;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.DisposableResource;
import BelmeVia.ILil.BelmeVia.Ilii.jpeg.ReadStateBase;
import BelmeVia.ILil.BelmeVia.Ilii.jpeg.TiffDirectory;
import BelmeVia.ILil.BelmeVia.Ilii.jpeg.ColorParams;
import BelmeVia.ILil.BelmeVia.Ilii.jpeg.MacroblockInfo;
import BelmeVia.ILil.BelmeVia.Ilii.jpeg.TableSet;
import app.array2.Disposable;
import app.array2.NumberOps;
import app.array2.ObjectUtil;
import app.array2.StringUtils2;
import app.array2.TypeBase;
import app.array2.DateTime;
import app.canvas.FloatPoint;
import app.canvas.FloatSize;
import app.chart.layout.CompositeItem;
import app.chart.layout.EditableImage;
import app.chart.layout.PointMarker;
import app.collections2.ResizableList;
import app.config2.ConfigStrings;
import app.emf.OptionsResolver;
import app.errors2.ValueException;
import app.file.ByteStream;
import app.geometry.VersionInfo;
import app.gif.block.GifImage;
import app.gif.block.RenderSink;
import app.image.segment.GifFrame;
import app.metrics.PsdLayer;
import app.palette.registry.PsdImage;
import canvas.model.PathAttributes;
import app.arrays.TypeUtil;
import image.resource.buffer.BufferedResource;
import imaging.export.codecs.TiffWriter;
import pdf.writer.ContentStreamForwarder;
import pdf.writer.PdfOptions;

public class MultipageSaver {

    /**
     * Set in save. resolveRegion reads it, so save must assign it before any region is resolved.
     */
    private ReadStateBase options;
    private ImageOptions image;

    private ByteStream output;
    private MultiPageDocument context;

    /**
     * Membership in this list decides whether save takes the multipage branch or the single-page
     * branch.
     */
    private ResizableList<TypeBase> supportedTypes = new ResizableList<TypeBase>();

    public MultipageSaver(MultiPageDocument document) {
        supportedTypes.add5(TypeUtil.typeOf(TiffDirectory.class));
        supportedTypes.add5(TypeUtil.typeOf(ColorParams.class));
        supportedTypes.add5(TypeUtil.typeOf(TableSet.class));
        supportedTypes.add5(TypeUtil.typeOf(MacroblockInfo.class));

        this.context = document;
    }

    /**
     * A non-empty configured region applies to every page. Example: a region of 200x100 crops
     * every page to 200x100, and an empty region falls back to each page's own rectangle.
     */
    final Rect2 resolveRegion(alphaPresent page) {
        if (Rect2.notEquals(this.options.getRegion(), Rect2.empty()))
            return this.options.getRegion();
        return page.getBounds();
    }

    public void save(ByteStream output, ImageOptions image) {
        // Later setSource calls act on the object returned by copy(), not on the image that was
        // passed in.
        this.image = image.copy();
        // A null result here is rejected just below with ValueException.
        this.options = TypeUtil.applyStyleName(image.getDecoder(), ReadStateBase.class);
        this.output = output;
        if (options == null)
            throw new ValueException("Wrong MultipageOptions specified");

        boolean type;
        // A non-negative index means the class is one of the four registered option types.
        int index = this.supportedTypes.indexOf(ObjectUtil.classOf(this.image));
        if (index >= 0) {
            type = true;
        } else {
            type = false;
        }

        alphaPresent[] pages = this.context.getPages();
        if (options.getKind() != 3) {
            ResizableList<alphaPresent> filtered = new ResizableList<alphaPresent>();
            if (options.getKind() == 0 || options.getKind() == 2) {
                // kinds 0 and 2 end in a NullPointerException
                throw null;
            }

            pages = filtered.toArray(new alphaPresent[] {});
        }

        AbstractRasterImage result;
        if (type) {
            alphaPresent page;
            TypeBase info = ObjectUtil.classOf(this.image);
            if (info.isSameType(TypeUtil.typeOf(TiffDirectory.class))) {
                TiffDirectory[] templates = { (TiffDirectory) this.image };
                // Hands the writer the page count and a TileProvider over the pages. Returning
                // here skips the close at the end of save.
                new TiffWriter().writePages(this.output, templates[0], pages.length, new TileProvider(this, pages, this, templates));
                return;
            } else if (info.isSameType(TypeUtil.typeOf(ColorParams.class))) {
                // The canvas takes the region size if one is set, and otherwise the size of the
                // first page. Example: with no region and an 800x600 first page, the canvas is
                // 800x600.
                int nwidth = Rect2.notEquals(options.getRegion(), Rect2.empty()) ? options.getRegion().getWidth()
                        : pages[0].getWidth();
                int nheight = Rect2.notEquals(options.getRegion(), Rect2.empty()) ? options.getRegion().getHeight()
                        : pages[0].getHeight();
                this.image.setSource(new BufferedResource(this.output));
                GifImage gifImage = (GifImage) Image2.createFromOptions(this.image, nwidth, nheight);
                result = gifImage;
                try {
                    for (int i0 = 0; i0 < pages.length; i0++) {
                        page = pages[i0];
                        Rect2 rect = this.resolveRegion(page);
                        // Frame dimensions are masked to 16 bits. Example: a width of 70000
                        // becomes 4464.
                        GifFrame block = new GifFrame(rect.getWidth() & 0xFFFF, 0xFFFF & rect.getHeight());
                        try {
                            block.setBitsPerPixel((byte) 8);
                            page.renderTo(rect, new CharStringTree(block));
                            gifImage.addBlockSynced(block);
                        } catch (Throwable t0) {
                            block.dispose();
                            throw t0;
                        }

                        alphaPresent.dispatchPage(page);
                    }
                    // Once all frames are added, the first block is removed. It is disposed in the
                    // finally block even if removal throws, and then the GIF is saved.
                    RenderSink netscape = gifImage.getBlocksSynced()[0];
                    try {
                        gifImage.removeBlockSynced(netscape);
                    } finally {
                        Disposable disposable = TypeUtil.applyStyleName(netscape, Disposable.class);
                        disposable.dispose();
                    }

                    result.save();
                } catch (Throwable t0) {
                    result.close();
                    throw t0;
                }
            } else if (info.isSameType(TypeUtil.typeOf(TableSet.class))) {
                ResizableList<String> names = new ResizableList();
                int i0 = pages.length;
                for (int i = 0; i < i0; i++) {
                    // Each layer name is the page id written out by toRadixString; the list is
                    // then reversed once into layer order.
                    String name = NumberOps.toRadixString(pages[i].getPageIndex());
                    names.add5(name);
                }
                names.reverse();
                PsdLayer[] layers = new PsdLayer[pages.length];
                try {
                    this.image.setSource(new BufferedResource(this.output));
                    // Pages are walked from last to first, and each layer is stored at
                    // pages.length-1-i. Example: with 3 pages, page 2 lands in layers[0] and page
                    // 0 in layers[2]. So layers[0], which sizes the PSD canvas, comes from the
                    // last page's region.
                    for (int i = pages.length - 1; i >= 0; i--) {
                        page = pages[i];
                        Rect2 rect = this.resolveRegion(page);
                        PsdLayer layer = new PsdLayer();
                        try {
                            layer.setTop(0);
                            layer.setLeft(0);
                            layer.setBottom(rect.getHeight());
                            layer.setRight(rect.getWidth());

                            CharStringTree pixelConsumer = new CharStringTree(layer);
                            page.renderTo(rect, pixelConsumer);

                            layer.setFlags((byte) 0);

                            layer.setNameUnchecked(names.get5(pages.length - 1 - i));
                            // (byte) -1 has all bits set, which is 0xFF when read unsigned.
                            layer.setOpacity((byte) -1);

                            layer.refreshChannels();
                            layers[pages.length - 1 - i] = layer;
                        } catch (Throwable t0) {
                            layer.dispose();
                            throw t0;
                        }

                        alphaPresent.dispatchPage(page);
                    }

                    PsdImage psdImage = (PsdImage) Image2.createFromOptions(this.image, layers[0].getSize().getWidth(),
                            layers[0].getSize().getHeight());
                    try {

                        psdImage.setLayers(layers);
                        psdImage.save();
                    } finally {
                        psdImage.close();
                    }
                    return;
                } catch (Throwable t0) {
                    // Disposes every layer created so far that is not already disposed. Slots for
                    // pages never reached are null and are skipped.
                    for (int i = 0; i < layers.length; i++) {
                        DisposableResource disposable = layers[i];
                        if (disposable != null && !disposable.isDisposed()) {
                            disposable.dispose();
                        }
                    }
                    throw t0;
                }
            } else if (info.isSameType(TypeUtil.typeOf(MacroblockInfo.class))) {

                MacroblockInfo jpegOptions = (MacroblockInfo) this.image;
                PdfOptions pdfOptions = OptionsResolver.resolve(jpegOptions);

                ContentStreamForwarder rasterizer = new ContentStreamForwarder(output, pdfOptions);
                int i0 = pages.length;
                for (int i = 0; i < i0; ++i) {
                    page = pages[i];
                    Rect2 rect = this.resolveRegion(page);
                    // The page size, not the resolved region size, sizes both the EditableImage
                    // and the PointMarker that wraps it for the rasterizer.
                    EditableImage vectorImage = new EditableImage(FloatPoint.ZERO,
                            new FloatSize(page.getWidth(), page.getHeight()));
                    page.renderTo(rect, new CharStringTree(vectorImage));
                    CompositeItem options2 = new PointMarker(page.getWidth(), page.getHeight());
                    options2.addChild(vectorImage);
                    rasterizer.accept(options2);

                    alphaPresent.dispatchPage(page);
                }
                // After all pages are accepted, the document info is filled with fixed strings,
                // the current time and values from the options' config, and flush then writes the
                // result.
                PathAttributes info2 = rasterizer.getContext().getInfo();
                info2.setStroke("Sample Software Inc.");
                info2.applyPoints(DateTime.now());
                info2.setFontFamily(StringUtils2.concatStrings("PixelWorks SDK", " ", VersionInfo.VERSION));
                ConfigStrings config = jpegOptions.getConfig();
                info2.setLabel(config.getBaseName());
                info2.setCaption(config.getTitle());
                info2.setTitle(config.getLabel());
                info2.setFill(config.getAlias());

                rasterizer.flush();
                return;
            } else {
                throw new ValueException(
                        StringUtils2.formatInvariant("Format do not support multilayering. Please use another file format(Pdf, Gif, Tiff)"));

            }
        } else {
            // Only the first page is saved, with the background colour of its document and an empty
            // rectangle for exportTo. The page is released only when saving succeeds, while failure
            // closes the image and rethrows.
            alphaPresent page = pages[0];
            Rect2 rect = this.resolveRegion(page);
            this.image.setSource(new BufferedResource(this.output));
            result = (AbstractRasterImage) Image2.createFromOptions(this.image, rect.getWidth(), rect.getHeight());
            try {
                result.applySettings(page.getDocument().getSettings());
                page.renderTo(rect, new CharStringTree(result));
                result.exportTo(this.output, this.image, Rect2.empty());
                alphaPresent.dispatchPage(page);
            } catch (Throwable t0) {
                result.close();
                throw t0;
            }
        }
        // Only the GIF and single-page paths reach this point; the other branches have already
        // returned.
        result.close();
    }
}
