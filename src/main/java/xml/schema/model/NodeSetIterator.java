/*
 * Iterates in reverse order over a snapshot of the nodes reached from a starting cursor. fillNodes
 * runs lazily on the first moveNext or getCount and collects copies of each node the cursor moves
 * to. moveNext then hands these out from the last back to the first.
 */
package xml.schema.model;

import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.ObjectList;

final class NodeSetIterator extends LookaheadIterator
{
  private XmlCursor nodeIterator;
  private ObjectList nodes;
  private int position;
  
  public NodeSetIterator(XPathIterator original)
  {
    super(original);
    nodeIterator = original.getCurrent().copy();
  }
  
  /**
   * A copy shares the node list and starting cursor but keeps its own position, so copies step
   * through the same snapshot independently.
   */
  private NodeSetIterator(NodeSetIterator source) {
    super(source, true);
    nodeIterator = source.nodeIterator;
    
    ObjectList nodeList = source.nodes;
    if (nodeList != null) {
      nodes = nodeList;
    }
    position = source.position;
  }
  
  /**
   * The starting node is not collected, because the cursor moves before each copy is taken; with
   * three further nodes position starts at 3, and moveNext yields items 2, 1 and 0 before
   * returning false.
   */
  private void fillNodes() {
    nodes = new ObjectList();
    XmlCursor cursor = nodeIterator.copy();
    
    while ((cursor.getNodeType() != 0) && (cursor.moveToParent())) {
      nodes.addItem(cursor.copy());
    }
    position = nodes.size();
  }
  
  @Override
  public final boolean moveNext()
  {
    if (nodes == null) {
      fillNodes();
    }
    if (position == 0) {
      return false;
    }
    current.moveTo((XmlCursor)nodes.getItem(--position));
    
    return true;
  }
  
  @Override
  public final int getCount()
  {
    if (nodes == null) {
      fillNodes();
    }
    return nodes.size();
  }
  
  @Override
  public final BlockCore copy()
  {
    return new NodeSetIterator(this);
  }
  
  @Override
  public final boolean isStable()
  {
    return true;
  }
}
