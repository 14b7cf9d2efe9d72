/*
 * Keeps one object per (source, target) pair in a two-level table keyed first by source and then
 * by target. Separate tables hold the Link and LogicalAnd objects, so repeated requests for the
 * same pair get back the instance created the first time. Each new object is built with the owning
 * context passed in.
 */
package xml.schema.model;

import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.NetHashtable;

final class LinkCache {
   private NetHashtable forwardMap = new NetHashtable();
   private ExecutionContext owner;
   private NetHashtable reverseMap = new NetHashtable();

   public final Link linkFor(ExprNode source, ExprNode target) {
      NetHashtable inner = null;
      // A source with no entry, or with an entry that is not a table, gets a fresh inner table
      // that replaces whatever was stored.
      Object found = this.forwardMap.get3(source);
      if (found instanceof NetHashtable) {
         inner = (NetHashtable)found;
      }

      if (inner == null) {
         inner = new NetHashtable();
         this.forwardMap.set(source, inner);
      }

      Link link = null;
      Object existing = inner.get3(target);
      if (existing instanceof Link) {
         link = (Link)existing;
      }

      if (link == null) {
         // Built only when no Link is stored for this target, and then saved so later calls for
         // the pair get this same instance back.
         link = new Link(this.owner, source, target);
         inner.set(target, link);
      }

      return link;
   }

   public LinkCache(ExecutionContext owner) {
      this.owner = owner;
   }

   public final LogicalAnd bindingFor(ExprNode source, ExprNode target) {
      NetHashtable inner = null;
      Object found = this.reverseMap.get3(source);
      if (found instanceof NetHashtable) {
         inner = (NetHashtable)found;
      }

      if (inner == null) {
         inner = new NetHashtable();
         this.reverseMap.set(source, inner);
      }

      LogicalAnd binding = null;
      // Any stored entry that is not a LogicalAnd is treated as missing and gets overwritten with
      // a new binding.
      Object existing = inner.get3(target);
      if (existing instanceof LogicalAnd) {
         binding = (LogicalAnd)existing;
      }

      if (binding == null) {
         binding = new LogicalAnd(this.owner, source, target);
         inner.set(target, binding);
      }

      return binding;
   }
}
