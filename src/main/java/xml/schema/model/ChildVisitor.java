/*
 * Forwards a visit to every child in the parent OwnerBinding's children collection, in iteration
 * order, passing the same graphics and bounds to each child's accept.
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
  public final void accept(Object graphics, FieldAnnotation bounds) {
    Iterator children = parent.children.iterator();
    
    while (children.hasNext()) {
      BitmapImage bitmap = (BitmapImage)children.next();
      
      bitmap.accept(graphics, bounds);
    }
  }
}
