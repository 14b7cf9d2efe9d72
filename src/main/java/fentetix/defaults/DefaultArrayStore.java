/*
 * Empty class that implements CompareInfo and adds no members; the keyed-collection methods are
 * left to a subclass.
 */
package fentetix.defaults;

import app.collections.CompareInfo;

public abstract class DefaultArrayStore implements CompareInfo {
}
