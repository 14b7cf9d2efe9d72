/*
 * Holds a single LayerInfo owner reference, stored and returned as given.
 */
package app.anim;

/** Stores an owner reference. */
public final class OwnerRef extends Element
{
    private LayerInfo owner;
  public final void setOwner(LayerInfo i) {   
      owner = i;
  }
  public final LayerInfo getOwner() {   
      return owner;
  }
}
