/*
 * Fixes the layer numbers passed to ItemRegistry: addEntries and getPendingEntries use layer 1,
 * removeEntries and getActiveEntries layer 2, replaceEntries and getAllEntries layer 0. No method
 * here passes -1, so nothing is cleared and getAllEntries returns layer 0 entries only.
 */
package app.format.registry;

import image.jpeg.TiffDataType;

public class ItemRegistryAccessor extends ItemRegistry {
    public final void addEntries(TiffDataType[] newEntries) {
        putEntries(1, newEntries);
    }

    public final TiffDataType[] getAllEntries() {
        return getEntries(0);
    }

    public final void removeEntries(TiffDataType[] newEntries) {
        putEntries(2, newEntries);
    }

    public final TiffDataType[] getPendingEntries() {
        return getEntries(1);
    }

    public final void replaceEntries(TiffDataType[] newEntries) {
        putEntries(0, newEntries);
    }

    public final TiffDataType[] getActiveEntries() {
        return getEntries(2);
    }
}
