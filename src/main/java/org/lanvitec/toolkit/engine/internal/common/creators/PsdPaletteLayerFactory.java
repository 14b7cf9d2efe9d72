/*
 * Builds a single-frame GifImage when the options are ColorParams and returns null otherwise; the
 * stream argument is unused. The header flags and the frame's index bit depth both come from the
 * palette's entry count.
 */
package org.lanvitec.toolkit.engine.internal.common.creators;

import app.errors2.OverflowException;
import app.gif.block.GifImage;
import app.gif.block.RenderSink;
import app.image.segment.GifFrame;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ColorSourceUtil;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Image2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageFactory;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageOptions;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.SubStream;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.TextLayout2;
import imaging.lib.engine.core.internal.common.gif.GifHeader;
import app.arrays.TypeUtil;
import BelmeVia.ILil.BelmeVia.Ilii.jpeg.ColorParams;

public class PsdPaletteLayerFactory implements ImageFactory {
    @Override
    public Image2 createImage(SubStream psdStream, ImageOptions IImageOptions, int Width,
                              int Height) {
        GifImage psdImageFrame = null;

        final ColorParams imageColorComponentsList =
                TypeUtil.tryCast(IImageOptions, ColorParams.class);
        if (imageColorComponentsList != null) {
            TextLayout2 imageColorComponents = imageColorComponentsList.getPalette();
            boolean interleaved;
            // Without a palette, the default from ColorSourceUtil is used and the interleaved flag
            // is forced to false instead of being taken from isArithmetic.
            if (imageColorComponents == null) {
                imageColorComponents = ColorSourceUtil.getDefault();
                interleaved = false;
            } else {
                interleaved = imageColorComponentsList.isArithmetic();
            }
            final int entriesCount = imageColorComponents.getEntriesCount();

            byte images_flags = GifHeader.packFlags(entriesCount, true,
                    interleaved, imageColorComponentsList.getRestart());
            // bits needed to index the palette, capped at 8 below
            int palettePower = 1;
            // Each doubling adds one bit: for 16 entries, deg runs 2, 4, 8 and raises palettePower
            // from 1 to 4; for 2 or fewer entries it stays 1, and 256 entries gives 8.
            for (int deg = 2; deg < imageColorComponents.getEntriesCount(); deg *= 2) {
                palettePower++;
            }
            final GifHeader header = new GifHeader((short) Width, (short) Height, images_flags, imageColorComponentsList.getLumaSel(),
                    imageColorComponentsList.getChromaSel());
            // Counts the header cannot represent as a global table of exactly that size are
            // rejected, but an empty palette skips the check.
            if (header.getGlobalColorTableSize() != entriesCount &&
                    entriesCount > 0) {
                throw new OverflowException(
                        "The palette specified should contain entries count equal to power of 2. Minimal palette size is 2, maximal is 256.");
            }
            // The frame covers the whole image at offset zero, with the bit depth computed above.
            final GifFrame frameInfo =
                    new GifFrame((short) 0, (short) 0, (short) Width, (short) Height, null, false,
                            false, (byte) Math.min(8, palettePower));
            psdImageFrame =
                    GifImage.create(header,
                            new RenderSink[] { frameInfo }, imageColorComponents, imageColorComponentsList.isInterleaved(),
                            frameInfo);
        }
        return psdImageFrame;
    }
}
