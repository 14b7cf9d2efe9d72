/*
 * Turns a page into SVG bytes and either writes them straight to a stream or renders them through
 * an SVG image. writePage builds the SVG text, encodes it and picks the path from the license
 * type. writeImage fills render settings from the optional options, then uses the given image if
 * it is an SVG image or else loads one from the bytes, and renders its root into the stream.
 */
package app.render.metafile;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.AbstractRasterImage;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Image2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Size;
import app.errors2.KeyException;
import app.encoding.TextCodec;
import psd.error.ArgumentNullException;
import app.chart.layout.PointMarker;
import lib.imaging.sdk.core.internal.shared.licensing.LicenseState;
import app.geometry.ScalerService;
import app.svg.parse.SvgDecoder;
import app.svg.parse.SvgGenerator;
import app.arrays.TypeUtil;
import app.file.ByteSink;
import app.file.ByteStream;
import BelmeVia.ILil.BelmeVia.Ilii.jpeg.Canvas2;
import BelmeVia.ILil.BelmeVia.Ilii.jpeg.ConstructorInfo;
import BelmeVia.ILil.BelmeVia.Ilii.jpeg.RenderSettings;
import svg.loader.SvgImage;

public class PageWriter {
    private ByteStream stream;
    private SvgDecoder decoder;

    /**
     * A null stream throws ArgumentNullException; the decoder is not checked and is only passed on
     * to SvgGenerator.
     */
    public PageWriter(ByteStream stream, SvgDecoder decoder) {
        this.stream = stream;
        this.decoder = decoder;
        if (stream == null) {
            throw new ArgumentNullException("stream");
        }
    }

    public static void writeImage(Image2 image, byte[] data, ByteStream stream, Canvas2 options) {
        if (image == null) {
            throw new KeyException("Image can not be empty");
        }
        // The null check below treats any image that is not an SvgImage as null after this cast.
        SvgImage svgImage = TypeUtil.cast(image, SvgImage.class);
        RenderSettings settings = new RenderSettings();
        if (options != null) {
            options.copyTo(settings);
        }
        // The outer try makes settings.close() run even when sizing, loading or rendering throws.
        try {
            settings.setSize(Size.toSizeF(image.getSize()));
            boolean disposeImage = false;
            if (svgImage == null) {
                // Not an SVG image: load one from the given SVG bytes and dispose it afterwards
                ByteSink ms = new ByteSink();
                try {
                    ms.write(data, 0, data.length);
                    // Rewinding to 0 lets fromStream read the bytes just written instead of
                    // starting at the end.
                    ms.setPosition(0L);
                    svgImage = SvgImage.fromStream(ms);
                    svgImage.setTag(image.getTag());
                    disposeImage = true;
                } finally {
                    ms.dispose();
                }
            }
            // Only an image loaded here is disposed; a caller's SvgImage stays open.
            try {
                svgImage.setRasterizationOptions(settings);
                AbstractRasterImage root = (AbstractRasterImage) svgImage.getRoot();
                ConstructorInfo state = new ConstructorInfo();
                state.setCanvas(settings);
                SvgImage.renderToStream(stream, root, state);
            } finally {
                if (disposeImage) {
                    svgImage.dispose();
                }
            }
        } finally {
            settings.close();
        }
    }

    public final void writePage(PointMarker page, boolean compressed, SvgImage image, Canvas2 options) {
        if (page == null) {
            throw new ArgumentNullException("page");
        }
        // Every call writes to the one stream held by this writer, so successive pages follow one
        // another in it.
        String xml = SvgGenerator.toSvg(page, false, decoder, compressed);
        byte[] data = TextCodec.getInstance().encode(xml);
        // Licensed mode writes the SVG bytes directly; otherwise the page is rendered through the image
        if (ScalerService.createDefaultOperation() == LicenseState.Licensed) {
            stream.write(data, 0, data.length);
        } else {
            writeImage(image, data, stream, options);
        }
    }
}
