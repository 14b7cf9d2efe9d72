/*
 * A Revision carrying header and body byte arrays plus a scratch ResponseMessage; the arrays are
 * stored and returned by reference, not copied.
 */
package app.color;

public class Buffer2 extends Revision {
   private byte[] header;
   private byte[] body;
   /**
    * Created once per instance and never replaced, so getScratch always returns this same object.
    */
   private ResponseMessage scratch = new ResponseMessage();

   public final void setHeader(byte[] header) {
      this.header = header;
   }

   public final void setBody(byte[] body) {
      this.body = body;
   }

   public final byte[] getHeader() {
      return this.header;
   }

   public final byte[] getBody() {
      return this.body;
   }

   public final ResponseMessage getScratch() {
      return this.scratch;
   }
}
