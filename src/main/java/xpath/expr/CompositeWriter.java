/*
 * Forwards each dispatch to every WriterBase in owner.entries, in iteration order, passing the
 * same value and context.
 */
package xpath.expr;

import java.util.Iterator;

final class CompositeWriter extends WriterBase {

  private NameMap owner;

  CompositeWriter(NameMap owner) {
    this.owner = owner;
  }

  @Override
  public final void dispatch(Object value, WriteContext context) {
    for (Iterator iterator2 = owner.entries.iterator(); iterator2.hasNext(); ) {
      WriterBase info = (WriterBase) iterator2.next();
      info.dispatch(value, context);
    }
  }
}
