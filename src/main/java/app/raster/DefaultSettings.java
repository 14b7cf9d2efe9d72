/*
 * Returns whatever new list CollectionFactory.newList creates on each call, as defaults.
 */
package app.raster;

import app.collections.CompareInfo;
import app.collections.list.CollectionFactory;

public final class DefaultSettings {
    public static CompareInfo getDefaults() {
        return CollectionFactory.newList();
    }
}
