/*
 * Merges two XPath iterators into one sequence, choosing at each step which side's pending node
 * comes next by comparePosition. leftDone and rightDone are true while that side holds a current
 * node that has not been emitted. moveNext advances only the sides without one. setCurrent then
 * copies the chosen node into a cursor owned by this iterator.
 */
package xml.schema.model;

import app.arrays.InvalidStateException;

final class UnionIterator extends XPathIterator
{
  private XPathIterator left;
  private XPathIterator right;
  private boolean leftDone;
  private boolean rightDone;
  private XmlCursor current;
  
  public UnionIterator(XPathIterator source, XPathIterator left, XPathIterator right)
  {
    super(source.getContext());
    this.left = left;
    this.right = right;
  }
  
  /**
   * The copy clones both sides and the cursor, so it can advance without moving this iterator.
   */
  private UnionIterator(UnionIterator source) {
    super(source);
    left = ((XPathIterator)source.left.copy());
    right = ((XPathIterator)source.right.copy());
    leftDone = source.leftDone;
    rightDone = source.rightDone;
    XmlCursor cursor = source.current;
    if (cursor != null) {
      current = cursor.copy();
    }
  }
  
  /**
   * The existing cursor is reused through moveTo when possible, and a fresh copy is taken only
   * when there is none or moveTo fails.
   */
  private void setCurrent(BlockCore newCurrent) {
    if (current == null) {
      current = newCurrent.getCurrent().copy();
    } else if (!current.moveTo(newCurrent.getCurrent())) {
      current = newCurrent.getCurrent().copy();
    }
  }
  
  @Override
  public final boolean moveNext()
  {
    // A side whose hasNext returned false stays false and is asked again on every later call.
    if (!leftDone) {
      leftDone = left.hasNext();
    }
    if (!rightDone) {
      rightDone = right.hasNext();
    }
    // With no pending node on either side the union is exhausted.
    if ((!leftDone) && (!rightDone)) {
      return false;
    }
    XPathIterator iterator;
    if (rightDone)
    {
      if (leftDone) {
        int order = left.getCurrent().comparePosition(right.getCurrent());
        // Results 1 and 2 emit the right node and 0 and 3 the left; result 2 also clears leftDone,
        // so both pending nodes are consumed while only one is emitted.
        switch (order) {
        case 1: 
          iterator = right;
          rightDone = false;
          break;
        case 0: 
          iterator = left;
          leftDone = false;
          break;
        case 2: 
          iterator = right;
          rightDone = false;
          leftDone = false;
          break;
        case 3: 
          iterator = left;
          leftDone = false;
          break;
        default: 
          throw new InvalidStateException("Should not happen.");
        }
      } else {
        iterator = right;
        rightDone = false;
      }
    } else
    {
      iterator = left;
      leftDone = false;
    }
    
    setCurrent(iterator);
    return true;
  }
  
  @Override
  public final XmlCursor getCurrent() {
    // Before the first successful move there is no current node, so null is returned.
    return getPosition() > 0 ? current : null;
  }
  
  @Override
  public final BlockCore copy()
  {
    return new UnionIterator(this);
  }
}
