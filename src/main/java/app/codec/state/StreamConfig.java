/*
 * Mutable record of the settings of one stream: channel count, sample rate, frame count, duration,
 * start, end and data offsets, tags, chunks and codec settings. The numeric fields start at zero
 * and the arrays at null until a setter runs. The codec settings can only be given to the
 * package-private constructor, so only code in this package can create one.
 */
package app.codec.state;

public class StreamConfig {
   private int channelCount;
   private long startOffset;
   private long frameCount;
   private String[] tags;
   private long endOffset;
   private long duration;
   private long dataOffset;
   private DefaultCodecSettings codec;
   private long sampleRate;
   private boolean closed = false;
   private ChunkHeader[] chunks;

   /**
    * The codec is the only value the constructor sets and has no setter, so it stays fixed for the
    * life of the object.
    */
   StreamConfig(boolean flag, DefaultCodecSettings codec) {
      this.codec = codec;
   }

   public void setEndOffset(long endOffset) {
      this.endOffset = endOffset;
   }

   public int getChannelCount() {
      return this.channelCount;
   }

   public long getDuration() {
      return this.duration;
   }

   public void setChannelCount(int channelCount) {
      this.channelCount = channelCount;
   }

   public void setDataOffset(long dataOffset) {
      this.dataOffset = dataOffset;
   }

   /**
    * Stores the array reference directly, so the caller's later edits to it change what getTags
    * returns.
    */
   public void setTags(String[] tags) {
      this.tags = tags;
   }

   /**
    * Like the tags, the chunk array is shared with the caller rather than copied.
    */
   public void setChunks(ChunkHeader[] chunks) {
      this.chunks = chunks;
   }

   public void setStartOffset(long startOffset) {
      this.startOffset = startOffset;
   }

   public void setFrameCount(long frameCount) {
      this.frameCount = frameCount;
   }

   public String[] getTags() {
      return this.tags;
   }

   public void setSampleRate(long sampleRate) {
      this.sampleRate = sampleRate;
   }

   public long getStartOffset() {
      return this.startOffset;
   }

   /**
    * Returns the stored array itself, so changes made through it change this config's chunks.
    */
   public ChunkHeader[] getChunks() {
      return this.chunks;
   }

   public long getEndOffset() {
      return this.endOffset;
   }

   public long getSampleRate() {
      return this.sampleRate;
   }

   public long getFrameCount() {
      return this.frameCount;
   }

   public long getDataOffset() {
      return this.dataOffset;
   }

   public DefaultCodecSettings getCodec() {
      return this.codec;
   }

   public void setDuration(long duration) {
      this.duration = duration;
   }
}
