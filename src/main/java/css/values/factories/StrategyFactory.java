/*
 * Maps the mode in a TiffDirectory to a new IntSource strategy on every call, throwing
 * ArgumentNullException for null options.
 */
package css.values.factories;

import app.array.presets.CodePageEncoding;
import app.array.presets.DefaultIntSource;
import app.array.presets.IntSource;
import app.array.presets.PresetIntSource;
import BelmeVia.ILil.BelmeVia.Ilii.jpeg.TiffDirectory;
import psd.error.ArgumentNullException;

/**
 * Creates the {@link IntSource} implementation for the mode given in the
 * {@link TiffDirectory}.
 */
public final class StrategyFactory {

    /**
     * Creates the {@link IntSource} for the options' mode.
     *
     * @param meta The {@link TiffDirectory} options.
     * @return The initialized {@link IntSource} strategy.
     * @throws ArgumentNullException If the {@code meta} parameter is null.
     */
    public static IntSource createStrategy(TiffDirectory meta) {
        if (meta == null) {
            throw new ArgumentNullException("options");
        }

        // Only modes 0 and 1 have their own strategies; every other value, such as 7 or -1, yields
        // CodePageEncoding, so every mode produces a result.
        return switch (meta.getMode()) {

            case 0 -> new PresetIntSource();

            case 1 -> new DefaultIntSource();
            
            default -> new CodePageEncoding();
        };
    }
}
