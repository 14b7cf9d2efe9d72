/*
 * Long-filler hook that forwards each fill call's array and value straight to
 * QuotaMeter.meterDelta.
 */
package metering;

import app.geometry.LongFiller;

final class LongReadMeter extends LongFiller {
    @Override
    public final void fill(final long[] array, final long lng) {
        QuotaMeter.meterDelta(array, lng);
    }
}
