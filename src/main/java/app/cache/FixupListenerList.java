/*
 * Root hook that passes one resolveAll call on to every hook held in the owning FixupRegistry, in
 * iteration order, each with the same state.
 */
package app.cache;

import java.util.Iterator;

final class FixupListenerList extends MemberCache.Hook {
 private FixupRegistry owner;
 FixupListenerList(FixupRegistry gcl)  {
 super();
 owner = gcl;
 }

 public final void resolveAll(StateHolder state) {
 for(Iterator enumer = owner.items.iterator(); enumer.hasNext();) {
 MemberCache.Hook sc = (MemberCache.Hook)enumer.next();
 sc.resolveAll(state);
 }
 }
}
