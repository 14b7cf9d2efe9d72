/*
 * Keeps an ordered list of markers whose global indices start at baseIndex, which is the parent's
 * count at the moment of linking, so a node extends its parent's index space. Lookups below
 * baseIndex are passed up the parent chain, and lookups at or above it read the node's own list.
 * loadSpec clears the node, then lets an ArithBitmapDecoder fill it from a reader, optionally
 * against a parent node.
 */
package app.image.tree;

import app.array2.StringUtils2;
import app.collections2.ResizableList;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import psd.error.ArgumentException;
import psd.error.RuntimeFailureException;

/**
 * Node holding run entries; its indices continue after those of an optional parent node.
 */
public class ImageNode extends ArithMarker {
   private int baseIndex;
   private ResizableList<ArithMarker> children = new ResizableList();
   private ImageNode parent;
   private String label;

   /**
    * Relinks only when the parent changes, without forcing, so setting a non-null parent fails if
    * children already exist or another parent is set.
    */
   public void setParent(ImageNode parent) {
      if (this.parent != parent) {
         linkParent(parent, false);
      }

   }

   /**
    * The node's value must refer to an index that already exists. Example: with baseIndex 5 and
    * two children, the count is 7, a value of 6 is accepted, and the new child gets index 7.
    */
   final int addChild(RunNode node) {
      if (node.getValue() >= this.getCount()) {
         throw new ArgumentException("Image bad parent shape");
      } else {
         int index = this.baseIndex + this.children.size();
         this.children.add5(node);
         return index;
      }
   }

   public int getCount() {
      return this.baseIndex + this.children.size();
   }

   /**
    * Example: with baseIndex 5, index 6 reads local entry 1, while index 3 goes to the parent, or
    * throws if there is no parent.
    */
   public RunNode getChild(int index) {
      RunNode node;
      if (index >= this.baseIndex) {
         int localIndex = index - this.baseIndex;
         node = (RunNode)this.children.get5(localIndex);
      } else {
         // Indices below the base belong to the parent chain.
         if (this.parent != null) {
            return this.parent.getChild(index);
         }

         throw new RuntimeFailureException("Image bad number");
      }

      return node;
   }

   public void loadSpec(BinaryReader reader) {
      this.loadSpec(reader, (ImageNode)null);
   }

   /**
    * A null parent always clears the link and resets the base to 0, even when children exist. The
    * base is copied once, so children later added to the parent do not shift this node's indices.
    */
   public void linkParent(ImageNode parent, boolean force) {
      int base;
      if (parent == null) {
         this.parent = null;
         base = 0;
      } else {
         if (!force) {
            if (this.children.size() > 0) {
               throw new RuntimeFailureException("Image cannot set");
            }

            if (this.parent != null) {
               throw new RuntimeFailureException("Image cannot change");
            }
         }

         this.parent = parent;
         base = parent.getCount();
      }

      this.baseIndex = base;
   }

   public String getLabel() {
      return this.label;
   }

   /**
    * Unlinking first brings the base back to 0, so after clearing, the count is 0.
    */
   public void clear() {
      this.setParent((ImageNode)null);
      this.children.clear();
   }

   public ImageNode getParent() {
      return this.parent;
   }

   public void setLabel(String label) {
      if (!StringUtils2.equalsOrSame(this.label, label)) {
         this.label = label;
      }

   }

   /**
    * The parent node goes to the decoder only; the link itself is left to the decoder.
    */
   public void loadSpec(BinaryReader reader, ImageNode parentNode) {
      this.clear();
      ArithBitmapDecoder decoder = new ArithBitmapDecoder();
      decoder.initialize(reader, parentNode);
      decoder.decodeAll(this);
   }

   public int getBaseIndex() {
      return this.baseIndex;
   }
}
