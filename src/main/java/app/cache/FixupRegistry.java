/*
 * List of queued hooks; building it installs a FixupListenerList over itself as the graph's
 * rootListener.
 */
package app.cache;

import image.png.util.ElementList;

final class FixupRegistry extends ElementList<MemberCache.Hook> {
  private FixupGraph owner;
 FixupRegistry(FixupGraph obj) {
 super();
 this.owner = obj;
 this.owner.rootListener = new FixupListenerList(this);
 }

}
