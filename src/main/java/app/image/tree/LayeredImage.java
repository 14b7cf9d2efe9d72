/*
 * Adds a width, a height and an ordered list of DictLookup layers to an ImageNode; each layer points
 * by child index into this node's or an ancestor's runs. Rendering builds an AlphaMask covering a
 * bounds region and blits each layer's run child at the layer's offset relative to the scaled
 * bounds origin. The tracked variant also records which layers the blit reported as drawn. Loading
 * clears the size and layers, then fills the node through ArithBitmapDecoder.readImage.
 */
package app.image.tree;

import app.collections2.ResizableList;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import app.util.primitive.IntArrayList;
import image.filter.AlphaMask;
import image.filter.Bounds;
import psd.error.ArgumentException;
import psd.error.RuntimeFailureException;

/**
 * Node with a size and a list of layers that refer to its runs and can be rendered to a mask.
 */
public class LayeredImage extends ImageNode {
   private int width;
   private int height;
   private final ResizableList<DictLookup> layers = new ResizableList();

   public ResizableList<DictLookup> getLayers() {
      return this.layers;
   }

   /**
    * Width and height only act as a guard here, since the mask's size comes from the bounds. For
    * the padding to work, alignment must be a power of two.
    */
   public AlphaMask renderFrame(Bounds bounds, int scale, int alignment, int yOffset) {
      if (this.width != 0 && this.height != 0) {
         // Only the origin is multiplied by scale. Example: left 3 and scale 2 give 6, so a layer
         // with high 10 lands at x 4.
         int left = bounds.getLeft() * scale;
         int top = bounds.getTop() * scale;
         int frameWidth = bounds.getWidth();
         int frameHeight = bounds.getHeight();
         AlphaMask mask = new AlphaMask();
         // Last argument is the padding that rounds the width up to the alignment.
         mask.init(frameHeight, frameWidth, (frameWidth + (alignment - 1) & ~(alignment - 1)) - frameWidth);
         // Example: scale 2 gives 5.
         mask.setSize(scale * scale + 1);

         for(int i = 0; i < this.layers.size(); ++i) {
            DictLookup layer = this.getLayer(i);
            RunNode node = this.getChild(layer.getPacked());
            // Layers whose run has no child bitmap are skipped and leave the mask untouched.
            if (node.getChild() != null) {
               int x = layer.getHigh() - left;
               int y = layer.getLow() + yOffset - top;
               mask.blit(node.getChild(), x, y, scale);
            }
         }

         return mask;
      } else {
         throw new RuntimeFailureException("Image can not create bitmap");
      }
   }

   public AlphaMask renderFrameTracked(Bounds bounds, int scale, int alignment, int yOffset, IntArrayList hitLayers) {
      // A null list means no tracking, so the plain render does the work.
      if (hitLayers == null) {
         return this.renderFrame(bounds, scale, alignment, yOffset);
      } else if (this.width != 0 && this.height != 0) {
         int left = bounds.getLeft() * scale;
         int top = bounds.getTop() * scale;
         int frameWidth = bounds.getWidth();
         int frameHeight = bounds.getHeight();
         AlphaMask mask = new AlphaMask();
         mask.init(frameHeight, frameWidth, (frameWidth + (alignment - 1) & ~(alignment - 1)) - frameWidth);
         mask.setSize(scale * scale + 1);

         for(int i = 0; i < this.layers.size(); ++i) {
            DictLookup layer = this.getLayer(i);
            RunNode node = this.getChild(layer.getPacked());
            if (node.getChild() != null) {
               int x = layer.getHigh() - left;
               int y = layer.getLow() + yOffset - top;
               // Record the indices of layers that were actually drawn.
               if (mask.blit(node.getChild(), x, y, scale)) {
                  // Indices are positions in the layer list and are appended in ascending order;
                  // the list is not cleared first, so earlier contents stay at its front.
                  hitLayers.add(i);
               }
            }
         }

         return mask;
      } else {
         throw new RuntimeFailureException("Image can not create bitmap");
      }
   }

   public void setHeight(int height) {
      if (this.height != height) {
         this.height = height;
      }

   }

   @Override
   public void clear() {
      this.setHeight(0);
      this.setWidth(0);
      this.layers.clear();
      // The base clear runs last and unlinks the parent, which resets the run indices after the
      // layers that referred to them are gone.
      super.clear();
   }

   public int getHeight() {
      return this.height;
   }

   public int getWidth() {
      return this.width;
   }

   /**
    * Example: with a count of 4, a layer pointing at child 3 is accepted, while child 4 throws;
    * the return value is the layer's position.
    */
   final int addLayer(DictLookup layer) {
      if (layer.getPacked() >= this.getCount()) {
         throw new ArgumentException("Image bad shape");
      } else {
         int index = this.layers.size();
         this.layers.add5(layer);
         return index;
      }
   }

   public DictLookup getLayer(int index) {
      return this.layers.get5(index);
   }

   public void setWidth(int width) {
      if (this.width != width) {
         this.width = width;
      }

   }

   @Override
   public void loadSpec(BinaryReader reader, ImageNode parentNode) {
      // Dispatches to this class's clear, so size and layers are reset along with the runs.
      this.clear();
      ArithBitmapDecoder decoder = new ArithBitmapDecoder();
      decoder.initialize(reader, parentNode);
      decoder.decodeUntilEnd(this);
   }
}
