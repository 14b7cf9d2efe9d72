/*
 * Chooses which block reader handles the data at a byte stream's current position. A fixed set of
 * readers is registered once, when the class loads. select then asks each reader in turn through
 * one temporary SubStream view and returns the first one that accepts.
 */
package app.gif.block;

import app.collections2.ResizableList;
import app.file.ByteStream;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.SubStream;
import gif.block.read.AppExtensionReader;
import gif.block.read.CommentBlockReader;
import gif.block.read.GraphicControlParser;
import gif.block.read.ImageDescriptorReader;
import gif.block.read.PlainTextReader;

/** Picks a render handler for a stream, trying the most recently registered one first. */
public final class RenderHandlerRegistry {
   private static final ResizableList<RenderHandler> handlers;
   static {
      handlers = new ResizableList<RenderHandler>();
      handlers.addItem(new ImageDescriptorReader());
      handlers.addItem(new AppExtensionReader());
      handlers.addItem(new CommentBlockReader());
      handlers.addItem(new GraphicControlParser());
      handlers.addItem(new PlainTextReader());
   }
   public static RenderHandler select(ByteStream bs) {
      SubStream peek = new SubStream(bs);
      try {
         // The loop runs from the end of the list, so PlainTextReader is asked first and
         // ImageDescriptorReader last; null means no reader accepted.
         for (int i = handlers.size() - 1; i >= 0; i--) {
            RenderHandler h = handlers.getItem(i);
            // Rewinding before each check gives every reader the data from the same start,
            // whatever an earlier accepts call read.
            peek.rewind();
            if (h.accepts(peek)) {
               peek.rewind();
               return h;
            }
         }
         peek.rewind();
         return null;
      } finally {
         // The view is closed on every path, including a return or an exception from accepts.
         peek.close();
      }
   }
}
