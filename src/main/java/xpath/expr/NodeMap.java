/*
 * A collection of nodes owned by one node, kept in insertion order in a list created only when
 * first needed. Lookups scan linearly, by local name or by node name plus namespace, and return
 * null when nothing matches. setNamedItem goes through insertItem, which rejects nodes from
 * another document, replaces an item whose name and namespace match, and brackets the change with
 * the owner document's beforeInsert and afterInsert hooks.
 */
package xpath.expr;

import app.array2.StringUtils2;
import app.collections.Cursor2;
import app.collections.GrowableList;
import app.collections.TypedIterable;
import psd.error.ArgumentException;

import java.util.Iterator;

public class NodeMap implements TypedIterable {
   /**
    * One shared cursor over an empty list, returned when no list exists so iterating an empty map
    * allocates nothing.
    */
   private static Cursor2 EMPTY_ITERATOR = new GrowableList().typedIterator();
   private GrowableList children;
   private boolean childrenLoaded = false;
   private XmlNode owner;

   NodeMap(XmlNode owner) {
      this.owner = owner;
   }

   /**
    * Creates the list on first need; read-only paths check children for null instead so they never
    * allocate it.
    */
   private GrowableList ensureChildren() {
      if (this.children == null) {
         this.children = new GrowableList();
      }

      return this.children;
   }

   final GrowableList getChildren() {
      return this.ensureChildren();
   }

   /**
    * Matches getNodeName, not local name, together with namespace; removes only the first match
    * and returns it, or null when none matches or the list was never created.
    */
   public XmlNode removeNamedItemNS(String name, String namespaceURI) {
      if (this.children == null) {
         return null;
      } else {
         for(int i = 0; i < this.children.size(); ++i) {
            XmlNode node = (XmlNode)this.children.get(i);
            if (StringUtils2.equalsOrSame(node.getNodeName(), name) && StringUtils2.equalsOrSame(node.getNamespaceURI(), namespaceURI)) {
               this.children.removeValue(node);
               return node;
            }
         }

         return null;
      }
   }

   /**
    * Compares local names only and ignores namespace, so with two such nodes in different
    * namespaces it returns whichever comes first in the list.
    */
   public XmlNode getNamedItem(String name) {
      if (this.children == null) {
         return null;
      } else {
         for(int i = 0; i < this.children.size(); ++i) {
            XmlNode node = (XmlNode)this.children.get(i);
            if (StringUtils2.equalsOrSame(node.getLocalName(), name)) {
               return node;
            }
         }

         return null;
      }
   }

   public XmlNode setNamedItem(XmlNode node) {
      // Index -1 means append at the end, and notify true fires the document hooks.
      return this.insertItem(node, -1, true);
   }

   @Override
   public Cursor2 iterator_2() {
      return this.children == null ? EMPTY_ITERATOR : this.children.typedIterator();
   }

   @Override
   public Iterator iterator() {
      return this.iterator_2();
   }

   /**
    * Same matching as removeNamedItemNS, but the list is left unchanged.
    */
   public XmlNode getNamedItemNS(String name, String namespaceURI) {
      if (this.children == null) {
         return null;
      } else {
         for(int i = 0; i < this.children.size(); ++i) {
            XmlNode node = (XmlNode)this.children.get(i);
            if (StringUtils2.equalsOrSame(node.getNodeName(), name) && StringUtils2.equalsOrSame(node.getNamespaceURI(), namespaceURI)) {
               return node;
            }
         }

         return null;
      }
   }

   public int size() {
      return this.children == null ? 0 : this.children.size();
   }

   // Replaces a node with the same name and namespace, returning the replaced node, or adds the new one.
   final XmlNode insertItem(XmlNode node, int index, boolean notify) {
      // A node from another document is rejected before any hook runs or the list is touched.
      if (node.getOwnerDocument() != this.owner.getOwnerDocument()) {
         throw new ArgumentException("Cannot add to NodeMap.");
      } else {
         if (notify) {
            this.owner.getOwnerDocument().beforeInsert(node, this.owner);
         }

         try {
            // Calling ensureChildren in the loop condition creates the list even when the map is
            // empty, so the add below always has a list.
            for(int i = 0; i < this.ensureChildren().size(); ++i) {
               XmlNode existing = (XmlNode)this.children.get(i);
               if (StringUtils2.equalsOrSame(existing.getNodeName(), node.getNodeName()) && StringUtils2.equalsOrSame(existing.getNamespaceURI(), node.getNamespaceURI())) {
                  // The old node is removed first, so with index -1 the replacement moves to the
                  // end, e.g. [a, b, c] replacing a gives [b, c, a'].
                  this.children.removeValue(existing);
                  if (index < 0) {
                     this.children.add(node);
                     return existing;
                  }

                  // The index counts positions in the list after the old node was removed.
                  this.children.insertItem(index, node);
                  return existing;
               }
            }

            // With no match the new node itself is returned, unlike the replace path, which
            // returns the displaced node.
            if (index < 0) {
               this.children.add(node);
               return node;
            }

            this.children.insertItem(index, node);
            return node;
         } finally {
            // Running in finally means afterInsert fires even if the insertion throws, pairing
            // every beforeInsert that ran.
            if (notify) {
               this.owner.getOwnerDocument().afterInsert(node, this.owner);
            }

         }
      }
   }
}
