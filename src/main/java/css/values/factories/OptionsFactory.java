/*
 * Picks a PixelFilterBase for a raster source from the TiffDirectory options. After rejecting null
 * options it builds an ExtendedIntReadMeter as the fallback. Only when the mode is 0 does it ask
 * FormatDetector for a format code, and that code can swap in one of four other filters. Every
 * filter it builds receives the same source and options plus the result of its own
 * sourceRect.copy() call.
 */
package css.values.factories;

import app.filter.pixels.ChromaStep;
import app.filter.pixels.ExtendedIntReadMeter;
import app.filter.pixels.MacroblockInfo;
import app.filter.pixels.PacketRequestHandler;
import app.filter.pixels.PixelFilterBase;
import app.filter.pixels.PixelFilterImpl;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.AbstractRasterImage;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;
import BelmeVia.ILil.BelmeVia.Ilii.jpeg.TiffDirectory;
import image.codec.FormatDetector;
import psd.error.ArgumentNullException;

/**
 * Creates the {@link PixelFilterBase} for an image source based on the
 * {@link TiffDirectory}.
 */
public final class OptionsFactory {

    /**
     * Creates a {@link PixelFilterBase} for the given image and region.
     * <p>
     * The default is {@link ExtendedIntReadMeter}; when the mode is 0, the value
     * returned by {@link FormatDetector#detectFormat} may select another filter.
     * </p>
     *
     * @param meta      The {@link TiffDirectory} options.
     * @param source    The parent {@link AbstractRasterImage}.
     * @param sourceRect The region the filter operates on; a copy is passed on.
     * @return The initialized {@link PixelFilterBase} pipeline element.
     * @throws ArgumentNullException If the {@code meta} parameter is null.
     */
    public static PixelFilterBase create(TiffDirectory meta, AbstractRasterImage source, Rect2 sourceRect) {
        if (meta == null) {
            throw new ArgumentNullException("options");
        }

        // This is built before the mode check, so every non-zero mode and every unmatched format
        // code returns it; when a case matches, this instance is dropped. A null sourceRect fails
        // here with a NullPointerException, since only meta is checked.
        PixelFilterBase action = new ExtendedIntReadMeter(source, meta, sourceRect.copy());

        // Mode 1, for example, returns the ExtendedIntReadMeter without ever calling detectFormat.
        if (meta.getMode() == 0) {
            
            int type = FormatDetector.detectFormat(meta);
            
            // Chooses the filter implementation based on the detected format
            switch (type) {
                
                // Format code 3, for instance, yields a ChromaStep, while 0, 5 or a negative code
                // keeps the fallback.
                case 1:
                    action = new PacketRequestHandler(source, meta, sourceRect.copy());
                    break;
                    
                case 2:
                    action = new MacroblockInfo(source, meta, sourceRect.copy());
                    break;
                    
                case 3:
                    action = new ChromaStep(source, meta, sourceRect.copy());
                    break;
                    
                case 4:
                    action = new PixelFilterImpl(source, meta, sourceRect.copy());
                    break;
                    
                default:
                    // Keep the default ExtendedIntReadMeter
                    break;
            }
        }
        return action;
    }
}
