/*
 * Holds per-resize state: two integer-keyed dictionaries, of regions and of measurables, returned
 * by reference so callers fill them directly, plus a quality value.
 */
package app.imaging;

import app.anim.BoundComponent;
import app.buffer.FillableBuffer;
import app.collections2.HashDictionary;

public class ResizeState {
    private final HashDictionary<Integer, BoundComponent> regions = new HashDictionary();
    private final HashDictionary<Integer, FillableBuffer> measurables = new HashDictionary();
    private short quality;

    public ResizeState() {
        // Quality stays at -1 until setQuality is called.
        this.quality = (short) -1;
    }

    public HashDictionary<Integer, FillableBuffer> getMeasurables() {
        return this.measurables;
    }

    public HashDictionary<Integer, BoundComponent> getRegions() {
        return this.regions;
    }

    public void setQuality(short quality) {
        this.quality = quality;
    }

    public short getQuality() {
        return this.quality;
    }
}
