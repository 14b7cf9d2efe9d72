/*
 * Level-task hook that forwards every setLevel size to QuotaMeter.reportUsage as a usage count.
 */
package metering;

import app.geometry.LevelTask;

final class IntReadMeter extends LevelTask {
    @Override
    public final void setLevel(final int size) {
        QuotaMeter.reportUsage(size);
    }
}
