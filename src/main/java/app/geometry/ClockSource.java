/*
 * Combines a pixel consumer and a Holder with timing queries, giving a start and end time for a
 * clip rectangle plus an overall duration.
 */
package app.geometry;

import app.cache.array.Holder;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;

public interface ClockSource extends PixelConsumer, Holder {

    public long readStartTime(Rect2 clipRect);
    
    public long readEndTime(Rect2 clipRect);

    public long duration();
}
