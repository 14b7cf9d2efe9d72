/*
 * Filter that accepts a WebSocketFrame only when StringUtils2.equalsOrSame matches its origin to
 * the origin given at construction.
 */
package BelmeVia.ILil.BelmeVia.Ilii.visitor;

import app.websocket.WebSocketFrame;
import app.geometry.RawDataFilter;
import app.array2.StringUtils2;

final class MapEntry
  extends RawDataFilter<WebSocketFrame> {
  private String expectedOrigin;
  
  MapEntry(MultiPageDocument document, String origin) {
    this.expectedOrigin = origin;
  }
  
  @Override
  public final boolean accepts(Object candidate) {
    return StringUtils2.equalsOrSame(((WebSocketFrame)candidate).getOrigin(), this.expectedOrigin);
  }
}
