/*
 * Builds a new PsdImage from TableSet options and the requested size. It assembles a header, fills
 * the color data and palette for color modes 2 and 8, rebuilds the image resources and sets the
 * channel compression, then passes everything to PsdImage.create. Options of another type, or a
 * null imageData, give null instead of an image. Modes 2 and 8 without a palette throw
 * CacheException before any header is built.
 */
package org.lanvitec.toolkit.engine.internal.common.creators;

import java.util.List;

import app.errors2.CacheException;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.BinaryReader;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Image2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageFactory;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageOptions;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.SubStream;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.TextLayout2;
import app.psd.document.ChannelData;
import app.psd.document.ColorData;
import app.psd.document.ImageResources;
import app.psd.document.PsdChannelWriter;
import app.psd.document.PsdHeader;
import app.arrays.TypeUtil;
import BelmeVia.ILil.BelmeVia.Ilii.jpeg.TableSet;
import app.palette.registry.ImageResource;
import app.palette.registry.PsdImage;

public class PsdImageCreator implements ImageFactory {

    @Override
    public Image2 createImage(SubStream imageData, ImageOptions imageOptions, int sourceWidth, int sourceHeight) {
        TableSet tableSet = TypeUtil.tryCast(imageOptions, TableSet.class);
        // imageData is only tested for null here and is never read, so it decides whether an image
        // is made but does not supply any pixels.
        if (tableSet != null && imageData != null) {
            TextLayout2 palette = tableSet.getPalette();
            // color modes 2 and 8 are the indexed and duotone modes
            if ((tableSet.getSampleRatio() == 2 || tableSet.getSampleRatio() == 8) && palette == null) {
                throw new CacheException("Cannot create a new indexed or duotone psd image while palette is not specified.");
            } else {
                PsdHeader header = new PsdHeader();
                header.setChannels(tableSet.getMinDepth());
                header.setBitsPerChannel(tableSet.getMaxDepth());
                header.setColorMode(tableSet.getSampleRatio());
                header.setHeight(sourceHeight);
                header.setWidth(sourceWidth);
                // The header is validated once every field is set, and before any color data or
                // resources are built.
                header.checkValues();
                ColorData colorData = new ColorData();
                // For modes 2 and 8 the local palette is replaced by its converted form, so the
                // resources and PsdImage.create receive the converted palette and the color data
                // holds its bytes; for other modes, say mode 3, the color data stays empty and the
                // original palette, possibly null, is passed on unconverted.
                if (tableSet.getSampleRatio() == 2 || tableSet.getSampleRatio() == 8) {
                    BinaryReader convertedPalette = PsdPaletteFactory.createColorModel(tableSet.getPalette());
                    palette = convertedPalette;
                    colorData.setData(convertedPalette.getBytes());
                }

                ImageResources imageResources = new ImageResources();
                // PsdPaletteFactory.buildColorModelList rebuilds the resource list from the resources of a
                // fresh ImageResources, the palette chosen above and the options' version.
                List<ImageResource> imageResourceList = PsdPaletteFactory.buildColorModelList(imageResources.getResources(), palette, tableSet.getVersion());
                imageResources.setResources(imageResourceList.toArray(new ImageResource[0]));
                PsdChannelWriter writer = new PsdChannelWriter();
                ChannelData channelData = new ChannelData();
                channelData.setCompression(tableSet.getTableId());
                // The writer and channel data are new for each image, and the options supply only
                // the compression method.
                return PsdImage.create(header, colorData, imageResources, writer, channelData, palette, tableSet.getVersion(), null, true);
            }
        } else {
            return null;
        }
    }
}
