/*
 * Filter that accepts a Box whose offset minus 8 equals the first frame's opcode, so offset 108
 * matches opcode 100; frames must not be empty.
 */
package BelmeVia.ILil.BelmeVia.Ilii.visitor;

import app.websocket.WebSocketFrame;
import app.atoms.Box;
import app.geometry.RawDataFilter;

final class ConstructorInfo extends RawDataFilter {
  private WebSocketFrame[] frames;
  
  ConstructorInfo(MultiPageDocument document, WebSocketFrame[] frames) {
    this.frames = frames;
  }
  
  @Override
  public final boolean accepts(Object candidate) {
    return (((Box)candidate).getOffset() - 8L == this.frames[0].getOpcode());
  }
}
