/*
 * Command list whose entries live in a fresh, empty ResizableList handed to ObjectListAdapter at
 * construction.
 */
package app.render.emf;

import app.collections2.ResizableList;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ObjectListAdapter;

/** Rendering state aggregator. */
public final class DrawList extends ObjectListAdapter {
   public DrawList() {
      super(new ResizableList<Object>());
      // A second list is created here but not kept.
      new ResizableList<Object>();
   }
}
