/*
 * Empty final class that implements CompareInfo and adds no members.
 */
package fentetix.defaults;

import app.collections.CompareInfo;

public final class DefaultArrayStore implements CompareInfo {
}
