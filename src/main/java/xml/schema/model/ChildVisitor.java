/*
 * Forwards a change to every item of the parent OwnerBinding, in list order, passing the same
 * graphics and bounds to each item's onNodeChange.
 */
package xml.schema.model;

import java.util.Iterator;

final class ChildVisitor extends BitmapImage
{
  private OwnerBinding parent;
  
  ChildVisitor(OwnerBinding parent)
  {
    this.parent = parent;
  }
  
  @Override
  public final void onNodeChange(Object graphics, FieldAnnotation bounds) {
    Iterator children = parent.items.iterator();
    
    while (children.hasNext()) {
      BitmapImage bitmap = (BitmapImage)children.next();
      
      bitmap.onNodeChange(graphics, bounds);
    }
  }
}
