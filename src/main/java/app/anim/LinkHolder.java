/*
 * Stores a FloatVector array and an owner Matrix, and reads the first array element as a narrower
 * type through TypeUtil.safeCast.
 */
package app.anim;

import css.values.ComponentLookup;
import drawing.paint.Matrix;
import app.arrays.TypeUtil;

/** Stores an array of links. */
public final class LinkHolder extends Element
{
    private FloatVector[] links;
    private Matrix owner;
  public final void setOwner(Matrix matrix) {   
      owner = matrix;
  }
  public final void setLinks(FloatVector[] items) {   
      links = items;
  }

  public final FloatVector[] getLinks() {   
      return links;
  }
  /** Returns the first link as an IntVector, or null when no links are set. */
  public final IntVector firstTypedLink() {   
      if (links != null)
      {
          // A non-null array must hold at least one element, because links[0] on an empty array
          // throws ArrayIndexOutOfBoundsException.
          return TypeUtil.safeCast(links[0], IntVector.class);
      }

      return null;
  }

  public final Matrix getOwner() {   
      return owner;
  }
  /** Returns the first link as a DualFloatVector, or null when no links are set. */
  public final DualFloatVector firstOtherLink() {   
      if (links != null)
      {
          // The same rule applies here: a non-null array must hold at least one element.
          return TypeUtil.safeCast(links[0], DualFloatVector.class);
      }

      return null;
  }
}
