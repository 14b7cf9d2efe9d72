/*
 * Forwards path events to an XmpTreeBuilder. The marker must be a PathRecord, because any other
 * Marker2 makes the cast throw ClassCastException.
 */
package app.image.event;

import app.array2.Marker2;
import app.array2.TypedHandler;
import app.psd.document.PathRecord;
import app.xmp.builder.XmpTreeBuilder;

final class FactoryListener extends TypedHandler {

  private XmpTreeBuilder target;

  FactoryListener(XmpTreeBuilder target) {
    this.target = target;
  }

  @Override
  public final void handle(Object source, Marker2 marker) {
     PathRecord record = (PathRecord)marker;
    this.target.applyPaths(record);
  }
}
