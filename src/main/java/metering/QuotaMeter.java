/*
 * Static usage meter whose static initializer creates four hook objects and attaches them once to
 * decoder and image sources, so those sources call back into meterDelta or reportUsage. Both
 * callbacks do nothing unless LicenseValidator reports state 1. When it does, they record to
 * UsageTracker under a lock and add to a running BigDecimal total. meterDelta bills only byte
 * growth past the mark kept in the caller's array[0], in megabytes, while reportUsage records raw
 * integer counts.
 */
package metering;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.AbstractDecoder;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Image2;
import app.geometry.LevelTask;
import app.geometry.Labels;
import app.geometry.LongArrayOp;
import app.geometry.LongFiller;
import app.geometry.StreamProcessor;
import app.geometry.VersionInfo;
import app.license.LicenseValidator;
import app.license.UsageTracker;
import app.lib.core.internal.failures.AppFailure;

import java.math.BigDecimal;

public class QuotaMeter {
    /**
     * Set by registerListeners so the hooks are attached at most once per class load.
     */
    private static boolean initialized;
    /**
     * Public monitor guarding meterDelta, billedTotal and listener registration.
     */
    public static final Object METER_LOCK;
    /**
     * Separate monitor for reportUsage, so counting and byte billing never wait on each other.
     */
    private static final Object serviceLock;
    private static BigDecimal billedTotal;
    private static BigDecimal pendingTotal;
    private static StreamProcessor arrayReadListener;
    private static LongArrayOp streamReadListener;
    private static LevelTask intReadListener;
    private static LongFiller longReadListener;
    
    static void reportUsage(final int n) {
        // Only license state 1 records anything; any other state returns without touching the
        // tracker or pendingTotal.
        if (getMeterState() == 1) {
            synchronized (QuotaMeter.serviceLock) {
                if (UsageTracker.getInstance() == null) {
                    // Fails rather than silently dropping the count when no tracker instance
                    // exists.
                    throw new AppFailure("Metered service is not ready for use");
                }
                UsageTracker.getInstance().recordCount(n);
                QuotaMeter.pendingTotal = QuotaMeter.pendingTotal.add(BigDecimal.valueOf(n));
            }
        }
    }
    
    public static double bytesToMegabytes(final long n) {
        // Divides by 1024 * 1024, so 3145728 bytes gives 3.0.
        return n / 1048576.0;
    }
    
    public static int getMeterState() {
        // Read on every metering call rather than cached, so a license state change takes effect
        // on the next call.
        return LicenseValidator.getLicenseState();
    }
    
    // Bills only the growth past the last recorded value (array[0]), in megabytes.
    static void meterDelta(final long[] array, final long n) {
        if (getMeterState() == 1) {
            synchronized (QuotaMeter.METER_LOCK) {
                // A reading at or below the stored mark bills nothing, so repeated or shrinking
                // readings cost nothing; with array[0] = 1048576 and n = 3145728, 2.0 MB is billed
                // and 3145728 becomes the new mark.
                if (n > array[0]) {
                    final double double1 = bytesToMegabytes(n - array[0]);
                    if (UsageTracker.getInstance() == null) {
                        throw new AppFailure("Metered service is not ready for use");
                    }
                    final BigDecimal valueOf = BigDecimal.valueOf(double1);
                    UsageTracker.getInstance().recordCost(valueOf);
                    QuotaMeter.billedTotal = QuotaMeter.billedTotal.add(valueOf);
                    // The mark moves only after recordCost returns, so if the tracker call throws,
                    // the same delta is billed on the next reading.
                    array[0] = n;
                }
            }
        }
    }
    
    public static void registerListeners() {
        synchronized (QuotaMeter.METER_LOCK) {
            if (!QuotaMeter.initialized) {
                // Removing first keeps each listener registered only once.
                Image2.trackerFactory.remove(QuotaMeter.arrayReadListener);
                Image2.listenerFactory.remove(QuotaMeter.longReadListener);
                AbstractDecoder.positionSource.remove(QuotaMeter.streamReadListener);
                AbstractDecoder.sizeSource.remove(QuotaMeter.intReadListener);
                Image2.trackerFactory.add4(QuotaMeter.arrayReadListener);
                Image2.listenerFactory.add4(QuotaMeter.longReadListener);
                AbstractDecoder.positionSource.add4(QuotaMeter.streamReadListener);
                AbstractDecoder.sizeSource.add4(QuotaMeter.intReadListener);
                QuotaMeter.initialized = true;
            }
        }
    }
    
    static {
        initialized = false;
        METER_LOCK = new Object();
        serviceLock = new Object();
        QuotaMeter.billedTotal = BigDecimal.ZERO;
        // Both totals can start from the same ZERO because BigDecimal.add returns a new object
        // instead of changing either operand.
        QuotaMeter.pendingTotal = QuotaMeter.billedTotal;
        // The hook instances must exist before registerListeners runs, since it adds and removes
        // these exact objects.
        QuotaMeter.arrayReadListener = new ArrayReadMeter();
        QuotaMeter.streamReadListener = new StreamReadMeter();
        QuotaMeter.intReadListener = new IntReadMeter();
        QuotaMeter.longReadListener = new LongReadMeter();
        registerListeners();
        // Publishes a display name and VersionInfo.VERSION into Labels when the class loads.
        Labels.primaryName = "Aspose.Imaging for Java";
        Labels.secondaryName = VersionInfo.VERSION;
    }
}
