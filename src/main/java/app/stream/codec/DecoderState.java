/*
 * Mutable per-decode record that carries the raw data, the model instance, start and end
 * positions, and offset and length pairs for the data, header and tile regions, plus a bytes-read
 * counter and several flags. All access is plain field reads and writes with no range checks. The
 * started, complete and status fields move only one way: once their setters run, started and
 * complete stay true and status stays -1, because no member here sets them back.
 */
package app.stream.codec;

final class DecoderState {
   /**
    * Held by reference; setData does not copy the array, so changes made through either the
    * caller's reference or getData are shared.
    */
   private byte[] data;
   private long startPosition;
   /**
    * Zero until setStatus is first called and -1 from then on, so a status of 0 marks a state
    * whose setStatus never ran.
    */
   private int status;
   private ModelInstance modelInstance;
   private long endPosition;
   private long dataOffset;
   private long dataLength;
   private long headerOffset;
   private long headerLength;
   private boolean complete;
   private long tileOffset;
   private long tileLength;
   /**
    * Starts at zero so a fresh state reports nothing consumed until setBytesRead runs; the value
    * is stored as given, with no check against dataLength.
    */
   private long bytesRead = 0L;
   private boolean skipped = false;
   private boolean started = false;
   /**
    * The only flag that begins true, while skipped, started and complete begin false; unlike
    * started and complete, enabled and skipped can be set either way.
    */
   private boolean enabled = true;

   public final ModelInstance getModelInstance() {
      return this.modelInstance;
   }

   // The argument is ignored; this always marks the state as started.
   public final void setStarted(boolean started) {
      this.started = true;
   }

   public final void setStartPosition(long startPosition) {
      this.startPosition = startPosition;
   }

   public final long getStartPosition() {
      return this.startPosition;
   }

   public final long getDataLength() {
      return this.dataLength;
   }

   // The argument is ignored; this always sets the status to -1.
   public final void setStatus(int status) {
      this.status = -1;
   }

   public final boolean isStarted() {
      return this.started;
   }

   // The argument is ignored; this always marks the state as complete.
   public final void setComplete(boolean complete) {
      this.complete = true;
   }

   public final void setModelInstance(ModelInstance modelInstance) {
      this.modelInstance = modelInstance;
   }

   public final void setBytesRead(long bytesRead) {
      this.bytesRead = bytesRead;
   }

   public final void setTileLength(long tileLength) {
      this.tileLength = tileLength;
   }

   public final long getDataOffset() {
      return this.dataOffset;
   }

   public final boolean isEnabled() {
      return this.enabled;
   }

   public final long getBytesRead() {
      return this.bytesRead;
   }

   public final boolean isComplete() {
      return this.complete;
   }

   public final int getStatus() {
      return this.status;
   }

   public final long getHeaderLength() {
      return this.headerLength;
   }

   public final long getEndPosition() {
      return this.endPosition;
   }

   public final void setHeaderLength(long headerLength) {
      this.headerLength = headerLength;
   }

   public final void setDataLength(long dataLength) {
      this.dataLength = dataLength;
   }

   public final boolean isSkipped() {
      return this.skipped;
   }

   public final void setHeaderOffset(long headerOffset) {
      this.headerOffset = headerOffset;
   }

   public final void setSkipped(boolean skipped) {
      this.skipped = skipped;
   }

   public final long getTileOffset() {
      return this.tileOffset;
   }

   public final void setTileOffset(long tileOffset) {
      this.tileOffset = tileOffset;
   }

   public final void setData(byte[] data) {
      this.data = data;
   }

   public final void setEndPosition(long endPosition) {
      this.endPosition = endPosition;
   }

   public final byte[] getData() {
      return this.data;
   }

   public final void setDataOffset(long dataOffset) {
      this.dataOffset = dataOffset;
   }

   public final long getTileLength() {
      return this.tileLength;
   }

   public final long getHeaderOffset() {
      return this.headerOffset;
   }

   public final void setEnabled(boolean enabled) {
      this.enabled = enabled;
   }

   /**
    * Where the codestream reader stands, as a bit: 1 before SOC, 2 after it, 4 in the main header,
    * 8 before a tile-part, 16 in a tile-part header, 64 when the codestream ends early; 0x8000
    * marks an error. The marker handlers allowed at a point are found by this value.
    */
   private long mode;
   /** Remaining bytes of the current tile-part, from its SOT marker. */
   private long remaining;
   /** The tile asked for alone, or -1 to decode every tile of the area. */
   private int tileToDecode = -1;
   /** True when an area was set, so tiles outside the start and end tiles are skipped. */
   private boolean areaSet;
   private long startTileX;
   private long startTileY;
   private long endTileX;
   private long endTileY;

   public final long getMode() {
      return this.mode;
   }

   public final void setMode(long mode) {
      this.mode = mode;
   }

   public final long getRemaining() {
      return this.remaining;
   }

   public final void setRemaining(long remaining) {
      this.remaining = remaining;
   }

   public final int getTileToDecode() {
      return this.tileToDecode;
   }

   public final boolean isAreaSet() {
      return this.areaSet;
   }

   public final long getStartTileX() {
      return this.startTileX;
   }

   public final void setStartTileX(long startTileX) {
      this.startTileX = startTileX;
   }

   public final long getStartTileY() {
      return this.startTileY;
   }

   public final void setStartTileY(long startTileY) {
      this.startTileY = startTileY;
   }

   public final long getEndTileX() {
      return this.endTileX;
   }

   public final void setEndTileX(long endTileX) {
      this.endTileX = endTileX;
   }

   public final long getEndTileY() {
      return this.endTileY;
   }

   public final void setEndTileY(long endTileY) {
      this.endTileY = endTileY;
   }
}
