/*
 * Declares width and height accessors on RecordBase, leaving storage and any validation to
 * subclasses.
 */
package app.codec.model;

public abstract class AbstractDimensions extends RecordBase {
   public abstract int getWidth();

   public abstract int getHeight();

   public abstract void setHeight(int height);

   public abstract void setWidth(int width);
}
