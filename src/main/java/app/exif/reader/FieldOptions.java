/*
 * Reads a layered raster document from a sub-stream and builds its image. resolve reads the
 * header, colour data and image resources in that order, because each read continues from where
 * the previous one stopped. A palette is built when the colour mode is 2 or 8 or colour data is
 * present. The channel writer then reads the layers, and ChannelData reads the remaining pixel
 * data. If any step after the writer is created throws, the layers it already made are disposed
 * before the error is rethrown.
 */
package app.exif.reader;

import app.psd.document.ChannelData;
import app.psd.document.ColorData;
import app.psd.document.ImageResources;
import app.psd.document.PsdChannelWriter;
import app.psd.document.PsdReader;
import app.psd.document.PsdHeader;
import app.arrays.TypeUtil;
import app.format.values.ShortEntry;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.AbstractRasterImage;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.DisposableResource;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Image2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageState;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Resolver;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.SubStream;
import app.metrics.PsdLayer;
import app.metrics.ResourceReader;
import app.palette.registry.ImageResource;
import app.palette.registry.PackedColorPalette;
import app.palette.registry.PsdImage;
import image.png.settings.LabelHolder;

public class FieldOptions implements Resolver {
    @Override
    public Image2 resolve(SubStream subStream, ImageState state) {
        // PdfFont.matches reads the header from this same stream without rewinding, so the
        // position must be reset before the header is read again.
        subStream.rewind();
        PsdHeader header = PsdHeader.readLenient(subStream);
        ColorData colorData = ColorData.read(subStream);
        ImageResources imageResources = ImageResources.read(subStream);
        PackedColorPalette palette = null;
        // Only the first ShortEntry resource supplies the extra palette value, and without one the
        // palette comes from the colour data alone. When neither condition holds, palette stays
        // null and is passed on as null.
        if (header.getColorMode() == 2 || header.getColorMode() == 8 || colorData.getData().length > 0) {
            for (ImageResource imageResource : imageResources.getResources()) {
                if (TypeUtil.isInstance(imageResource, ShortEntry.class)) {
                    palette = new PackedColorPalette(colorData.getData(), TypeUtil.cast(imageResource, ShortEntry.class).getValue());
                    break;
                }
            }
            if (palette == null) {
                palette = new PackedColorPalette(colorData.getData());
            }
        }
        // With no state the default parser is removed globally, and a LabelHolder state has it
        // removed only from that holder. Any other state leaves it untouched.
        if (state == null) {
            ResourceReader.removeDefaultParser();
        } else if (TypeUtil.isInstance((Object) state, LabelHolder.class)) {
            ResourceReader.removeDefaultParserFrom((LabelHolder) state);
        }
        PsdChannelWriter layered = null;
        try {
            // layered is assigned inside the try so the catch block can still reach the layers the
            // writer created if the pixel read or image creation fails.
            layered = PsdReader.readPsd(subStream, header, palette);
            imageResources.getResources();
            // The final argument is true when the document has no layers, and isLayersDisabled is
            // forwarded so ChannelData reads pixels consistently with the writer.
            AbstractRasterImage img = PsdImage.create(header, colorData, imageResources, layered, ChannelData.read(subStream, header, palette, layered.isLayersDisabled()), palette, 6, state, layered.getLayers().length == 0);
            if (!(state == null || state.getPayload() == null)) {
                img.setTag(state.getPayload());
            }
            return img;
        } catch (Throwable th) {
            // layered is still null when the factory itself threw, so nothing is disposed then.
            // Null entries and already disposed layers are skipped, and the original throwable is
            // rethrown unchanged.
            if (layered != null) {
                PsdLayer[] layers = layered.getLayers();
                if (layers != null) {
                    for (DisposableResource layer : layers) {
                        if (layer != null && !layer.isDisposed()) {
                            layer.dispose();
                        }
                    }
                }
            }
            throw th;
        }
    }
}
