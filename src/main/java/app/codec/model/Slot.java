/*
 * Frame subclass whose copy only delegates to Frame's copy, adding no state.
 */
package app.codec.model;

import app.render.emf.Duplicable;

public class Slot extends Frame {
   @Override
   public Duplicable copy() {
      return super.copy();
   }
}
