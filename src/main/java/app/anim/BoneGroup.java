/*
 * Holds a Link array for a BoundComponent, stored and returned by the same reference without
 * copying.
 */
package app.anim;

/** Component holding an array of links. */
public final class BoneGroup extends BoundComponent
{
    private Link[] bones;
  public final Link[] getBones() {   
      return bones;
  }

  public final void setBones(Link[] l) {   
      bones = l;
  }
}
