/*
 * Builds an SvgImage from an image source: the source comes from the SVG entry when one was given
 * and from the stream otherwise, and it also sets the image size.
 */
package app.exif.reader;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.Image2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageState;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Resolver;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.SubStream;
import imaging.raster.ImageSource;
import svg.element2.SvgEntry;
import svg.loader.SvgImage;

final class ExifDecoder implements Resolver {

    private SvgEntry entry;

    public ExifDecoder() {
    }

    public ExifDecoder(SvgEntry pEntry) {
        entry = pEntry;
    }

    @Override
    public final Image2 resolve(final SubStream stream, final ImageState info) {
        // The no-argument constructor leaves entry null, so such a decoder reads from
        // stream.getStream().
        final ImageSource source =
                entry != null ? new ImageSource(entry, info) : new ImageSource(stream.getStream(),
                        info);
        final SvgImage image = SvgImage.create(source.getWidth4(), source.getHeight(), source);
        // The payload becomes the image tag only when info and its payload are both present.
        if (info != null && info.getPayload() != null)
            image.setTag(info.getPayload());
        return image;
    }
}
