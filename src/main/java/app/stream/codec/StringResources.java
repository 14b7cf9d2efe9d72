/*
 * Describes how one codestream marker is handled, as MarkerParser.createMarkerHandler builds it:
 * the marker code (0 for a marker it does not know), the decoder states in which the marker may
 * stand as a bit mask (2 after SOC, 4 in the main header, 8 before a tile-part, 16 in a
 * tile-part header), and the ChunkReader that reads the marker segment, or null when the segment
 * is only skipped.
 */
package app.stream.codec;

public class StringResources {
   private long code;
   private int mask;
   private ChunkReader handler;

   public long getCode() {
      return this.code;
   }

   public void setCode(long code) {
      this.code = code;
   }

   /** The decoder states in which the marker is allowed. */
   public int getMask() {
      return this.mask;
   }

   /** Sets the decoder states in which the marker is allowed. */
   public void setSize(int mask) {
      this.mask = mask;
   }

   public ChunkReader getHandler() {
      return this.handler;
   }

   public void setHandler(ChunkReader handler) {
      this.handler = handler;
   }
}
