/*
 * A Duplicable bundling a sender action, header and body byte arrays and a ByteSink route. Every
 * field is stored and returned by reference, so arrays and objects are shared with callers, and
 * none is copied, checked or required to be non-null.
 */
package app.color;

import app.file.ByteSink;
import app.render.emf.Duplicable;

/**
 * Declared final, so unlike the Message types here it cannot be subclassed.
 */
public final class Packet extends Duplicable {
   private AbstractAction sender;
   private byte[] header;
   private byte[] body;
   private ByteSink route;

   public final byte[] getHeader() {
      return this.header;
   }

   public final void setBody(byte[] body) {
      this.body = body;
   }

   public final void setSender(AbstractAction sender) {
      this.sender = sender;
   }

   public final void setRoute(ByteSink route) {
      this.route = route;
   }

   public final ByteSink getRoute() {
      return this.route;
   }

   public final AbstractAction getSender() {
      return this.sender;
   }

   public final void setHeader(byte[] header) {
      this.header = header;
   }

   public final byte[] getBody() {
      return this.body;
   }
}
