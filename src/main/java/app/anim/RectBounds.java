/*
 * Stores integer left, top and right edges for a BoundComponent.
 */
package app.anim;

/** Rectangle bounds with edge values. */
public final class RectBounds extends BoundComponent
{
    private int left;
    private int top;
    private int right;
  public final void setRight(int i) {   
      right = i;
  }
  public final int getLeft() {   
      return left;
  }
  public final void setTop(int i) {   
      top = i;
  }
  public final int getRight() {   
      return right;
  }
  public final int getTop() {   
      return top;
  }

  /**
   * No setter checks the edges against each other, so left may exceed right.
   */
  public final void setLeft(int i) {   
      left = i;
  }
}
