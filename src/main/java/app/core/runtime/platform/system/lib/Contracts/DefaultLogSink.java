/*
 * Empty package-private subclass of MapEntry.PropertyListIterator, used as Logger2's static
 * backend.
 */
package app.core.runtime.platform.system.lib.Contracts;

import app.core.runtime.platform.system.lib.Contracts.MapEntry;

final class DefaultLogSink extends MapEntry.PropertyListIterator {
}
