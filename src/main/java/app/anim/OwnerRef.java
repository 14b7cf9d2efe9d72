/*
 * Holds a single Cloneable_Marker owner reference, stored and returned as given.
 */
package app.anim;

/** Stores an owner reference. */
public final class OwnerRef extends Element
{
    private Cloneable_Marker owner;
  public final void setOwner(Cloneable_Marker i) {   
      owner = i;
  }
  public final Cloneable_Marker getOwner() {   
      return owner;
  }
}
