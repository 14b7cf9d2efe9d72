/*
 * Fans one visit out to every visitor in the writer's visitors list, in iteration order.
 */
package xpath.expr;

import java.util.Iterator;

final class VisitorChain
  extends Visitor
  {
    private ContentWriter writer;

    VisitorChain(
      ContentWriter writer)
    {
      super();
      this.writer = writer;
    }

    @Override
    public final void visit(
      Object container,
      VisitContext nodeStack)
    {
      Iterator i;
      // The list is read on each call, so visitors added to the writer later are also reached.
      for (i = this.writer.visitors.iterator();
        (i.hasNext());)
      {
        Visitor processor;
        processor = (Visitor)
          i.next();
        processor.visit(
          container, nodeStack);
      }
    }
  }
