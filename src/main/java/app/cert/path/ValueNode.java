/*
 * Holds per-node state: two DigestList buffers, a MacroblockInfo, an Attributes pool, a cached
 * TimeSpan and counters. reset restores all of it to fixed starting values: depth 2, version 1 and
 * count 0.
 */
package app.cert.path;

import app.arrays.Attributes;
import app.arrays.TimeSpan;
import app.crypto.digest.DigestList;

public final class ValueNode {
   private TimeSpan cache = new TimeSpan();
   private int count;
   private MacroblockInfo extensionSet;
   private Attributes pool;
   private DigestList currentBuffer;
   private DigestList nextBuffer;
   private int version;
   private int depth;

   public ValueNode() {
      // The pool must exist before reset, because reset copies defaults into it rather than
      // replacing it.
      pool = new Attributes();
      reset();
   }

   public final int getVersion() {
      return version;
   }

   public final MacroblockInfo getExtensionSet() {
      return extensionSet;
   }

   public final int getDepth() {
      return depth;
   }

   public final Attributes getPool() {
      return pool;
   }

   public final int getCount() {
      return count;
   }

   public final void reset() {
      // Buffers and extensionSet are replaced with new objects, so a reference from an earlier
      // getExtensionSet no longer tracks this node. cache and pool are refilled in place through
      // copyTo instead.
      currentBuffer = new DigestList();
      nextBuffer = new DigestList();
      extensionSet = new MacroblockInfo();
      depth = 2;
      version = 1;
      TimeSpan.ZERO.copyTo(cache);
      count = 0;
      Attributes.getDefault().copyTo(pool);
   }
}
