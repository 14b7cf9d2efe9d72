/*
 * Stream-processor hook that hands the caller's array and the stream's length3() reading to
 * QuotaMeter.meterDelta for billing.
 */
package metering;

import app.geometry.StreamProcessor;
import app.file.ByteStream;

final class ArrayReadMeter extends StreamProcessor {
    @Override
    public final void process(final long[] array, final ByteStream stream) {
        QuotaMeter.meterDelta(array, stream.length3());
    }
}
