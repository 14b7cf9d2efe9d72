/*
 * Turns a palette source into a PackedColorPalette and assembles the image-resource list that goes
 * with it. Both methods cast the same TextLayout2 argument to PackedColorPalette, and when that
 * palette hasData, its readShort value is carried along: into the new palette's constructor in
 * createColorModel, and into an appended ShortEntry in buildColorModelList.
 */
package org.lanvitec.toolkit.engine.internal.common.creators;

import app.collections2.ResizableList;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.BinaryReader;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.TextLayout2;
import psd.error.ArgumentException;
import app.arrays.TypeUtil;
import app.palette.registry.ImageResource;
import app.palette.registry.PackedColorPalette;
import app.format.values.ShortEntry;
import app.array2.ObjectArray;

public final class PsdPaletteFactory {
    public static BinaryReader createColorModel(TextLayout2 ImageColorComponents) {
        final BinaryReader psdPalette = TypeUtil.tryCast(ImageColorComponents, PackedColorPalette.class);
        byte[] imageSource;
        boolean hasAlpha = false;
        if (ImageColorComponents != null) {
            // The existing raw bytes are reused only when readInt is exactly 768, or when the
            // palette is compact and readInt is below 768; any other case rebuilds the bytes from
            // getBreaks.
            if (psdPalette != null && psdPalette.getBytes() != null &&
                    (psdPalette.readInt() == 768 ||
                            psdPalette.isWrapped() && psdPalette.readInt() < 768)) {
                imageSource = psdPalette.getBytes();
            } else {
                // planar layout: 256 red bytes, then 256 green bytes, then 256 blue bytes
                imageSource = new byte[768];
                final int[] ObjectArray = ImageColorComponents.getBreaks();
                for (int i = 0; i < ObjectArray.length; i++) {
                    final int value = ObjectArray[i];
                    // Each entry is split into bytes, so an entry of 0x112233 puts 0x11 at i, 0x22
                    // at i+256 and 0x33 at i+512.
                    imageSource[i] = (byte) (value >> 16);
                    imageSource[i + 256] = (byte) (value >> 8);
                    imageSource[i + 512] = (byte) value;
                }
            }
            // The alpha flag is read from the source even when its raw bytes were reused.
            hasAlpha = ImageColorComponents.isWrapped();
        } else {
            // A null source yields a single all-black entry with no alpha.
            imageSource = new byte[] { 0, 0, 0 };
        }

        // Only a palette with data gets the three-argument constructor carrying its readShort
        // value.
        if (psdPalette != null && psdPalette.hasData()) {
            return new PackedColorPalette(imageSource, psdPalette.readShort(), hasAlpha);
        }
        return new PackedColorPalette(imageSource, hasAlpha);
    }

    public static ResizableList<ImageResource> buildColorModelList(ImageResource[] iRecs, TextLayout2 imageColorComponents,
                                                                   int val) {
        final ResizableList<ImageResource> l = new ResizableList<ImageResource>();
        if (iRecs != null) {
            for (ImageResource iRec : iRecs) {
                // Every incoming ShortEntry is dropped, so the list never holds a stale one next
                // to the entry appended below; null elements and a null array are tolerated.
                if (!TypeUtil.isInstanceOf(iRec, ShortEntry.class)) {
                    l.add5(iRec);
                }
            }
        }

        final BinaryReader psdPalette = TypeUtil.tryCast(imageColorComponents, PackedColorPalette.class);
        if (psdPalette != null && psdPalette.hasData()) {
            // A version below 6 is rejected only when a value would actually be written; without
            // palette data, any version passes.
            if (val < 6) {
                throw new ArgumentException("To support transparency for indexed images at least psd 6.0 version is required.", "version");
            }

            final ShortEntry transparencyIndexRec = new ShortEntry();
            transparencyIndexRec.setValue(psdPalette.readShort());

            l.add5(transparencyIndexRec);
        }

        return l;
    }
}
