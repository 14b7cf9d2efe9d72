/*
 * Registers objects as a stream is read, runs each type's immediate hooks once per object, and
 * queues types with deferred hooks for a final pass. Lookups in references use IdentityComparator
 * so that an object is never registered twice. doFixups then calls rootListener, which passes the
 * call on to every queued hook.
 */
package app.cache;

import app.array2.ObjectUtil;
import app.collections.Hashtable2;
import app.collections.ObjectHasher;
import image.png.util.ElementList;

import java.util.Comparator;

public final class FixupGraph {

  
  /**
   * Filled from the caller's state in the constructor; each use passes on a fresh copy.
   */
  private StateHolder context = new StateHolder();
  /**
   * Assigned while fixupQueue is being built; it has no initializer, so that value is not
   * overwritten afterwards.
   */
  MemberCache.Hook rootListener;

 // Objects that have already been registered

 private Hashtable2 references = new Hashtable2(IdentityComparator.INSTANCE, IdentityComparator.INSTANCE);
 // Hooks deferred until the final fixup pass
 private ElementList<MemberCache.Hook> fixupQueue = new FixupRegistry(this);

 public final void registerObject(Object value) {
 // If the item is already registered -- we won't accept another with the same ID
 if(references.containsKey2(value))
  return;
 // Retrieve the information about this type
 MemberCache info = MemberCache.getInstance(ObjectUtil.classOf(value));
 // The object is stored before its hooks run, so a hook that registers the same object again
 // returns early.
 references.putEntry(value, IdentityComparator.marker);
 // Invoke all the simple hooks now
 StateHolder nctx = this.context.copy();
 MemberCache.invokeHooks(info.callbacks, value, nctx.copy());
 // If we have fixups, add them to the queue to be completed later
 if(info.constructors != null)
  fixupQueue.add4(new StoreAction(this, info, value));
 }

 //Notification that a final fixup pass can be executed
 public final void doFixups() {
 // Nothing happens when no root listener was installed.
 if(rootListener != null)
  rootListener.resolveAll(this.context.copy());
 }

 public FixupGraph(StateHolder ds) {
 super();
 ds.copyTo(this.context);
 }

 /**
  * compare returns 0 when ObjectUtil.isSame holds and 1 otherwise, so it serves only as an
  * equality test; a null hashes to 0.
  */
 static final class IdentityComparator implements ObjectHasher, Comparator {

  public static Object marker = new Object();

  public static IdentityComparator INSTANCE = new IdentityComparator();

  private IdentityComparator() {
  super();
  }

  public final int compare(Object x, Object y) {
  return ObjectUtil.isSame(x, y) ? 0 : 1;
  }

  public final int hash(Object x) {
  return x == null ? 0 : System.identityHashCode(x);
  }

 }
 
}
