/*
 * Produces a JPEG byte stream one piece per fillBuffer call by walking a state counter from 0 to
 * 18. The order is the start marker, up to four tables from each of three encoder table arrays, an
 * optional restart-interval segment, the frame header, the scan header, entropy-coded data
 * interleaved with restart markers, and the end marker. The JpegEncoder built and prepared in the
 * constructor supplies every table, header field and data chunk, and its shared output buffer
 * holds each marker or header. A step with nothing to emit leaves a length of zero, and the loop
 * moves straight on to the next state.
 */
package app.jpeg.segment2;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.SubStream;
import css.values.Contracts;
import app.jpeg.segment.BufferedSource;
import BelmeVia.ILil.BelmeVia.Ilii.jpeg.TiffDirectory;

public class JpegSegmentStream extends BufferedSource {
   /**
    * Index of the next step to emit, 0 through 18, or 19 once the end marker has been emitted;
    * steps 16 and 17 alternate while restart markers are due.
    */
   private int state;
   private final JpegEncoder encoder;

   public JpegSegmentStream(SubStream source, TiffDirectory directory, int width, int height, int encodeMode, int encodeFlags, long[][] dimensions) {
      super(source);
      this.encoder = new JpegEncoder(source, directory, width, height, encodeMode, encodeFlags, dimensions);
      // prepare runs once here, so the encoder's tables and dimensions are ready before the first
      // fillBuffer call reads them.
      this.encoder.prepare();
   }

   /**
    * Hands out the second-table slot at the given index, masked to 0..255, or null with length
    * zero when the slot is empty. Either way it advances the state itself, because the calling
    * cases use continue, which skips the shared increment after the switch.
    */
   private void emitSecondTable(byte table, byte[][] output, long[] length) {
      output[0] = null;
      length[0] = 0L;
      if (this.encoder.getSecondTables()[table & 255] != null) {
         output[0] = this.encoder.getSecondTables()[table & 255];
         length[0] = (long)(this.encoder.getSecondTables()[table & 255].length & -1);
      }

      ++this.state;
   }

   /**
    * Same as emitSecondTable but for the first table array; states 1 to 4 call it with slots 0 to
    * 3.
    */
   private void emitFirstTable(byte table, byte[][] output, long[] length) {
      output[0] = null;
      length[0] = 0L;
      if (this.encoder.getFirstTables()[table & 255] != null) {
         output[0] = this.encoder.getFirstTables()[table & 255];
         length[0] = (long)(this.encoder.getFirstTables()[table & 255].length & -1);
      }

      ++this.state;
   }

   /**
    * Third-table counterpart, used by states 9 to 12 with slots 0 to 3.
    */
   private void emitThirdTable(byte table, byte[][] output, long[] length) {
      output[0] = null;
      length[0] = 0L;
      if (this.encoder.getThirdTables()[table & 255] != null) {
         output[0] = this.encoder.getThirdTables()[table & 255];
         length[0] = (long)(this.encoder.getThirdTables()[table & 255].length & -1);
      }

      ++this.state;
   }

   @Override
   public boolean fillBuffer() {
      // Single-element arrays act as out-parameters so the emit helpers can set both the chunk and
      // its length.
      byte[][] output = new byte[1][];
      long[] length = new long[1];
      output[0] = null;
      length[0] = 0L;

      // Repeats until some step produces bytes. Cases ending in break rely on the increment after
      // the switch, while cases ending in continue set the state themselves and jump straight to
      // the length test.
      segments:
      do {
         Contracts.check(this.state <= 19, "The segment state must be at most 19.");

         switch(this.state) {
         case 0:
            Contracts.check(true, "The stream starts with the SOI marker.");

            // SOI marker
            this.encoder.getOutputBuffer()[0] = -1;
            this.encoder.getOutputBuffer()[1] = -40;
            length[0] = 2L;
            output[0] = this.encoder.getOutputBuffer();
            break;
         case 1:
            this.emitFirstTable((byte)0, output, length);
            continue;
         case 2:
            this.emitFirstTable((byte)1, output, length);
            continue;
         case 3:
            this.emitFirstTable((byte)2, output, length);
            continue;
         case 4:
            this.emitFirstTable((byte)3, output, length);
            continue;
         case 5:
            this.emitSecondTable((byte)0, output, length);
            continue;
         case 6:
            this.emitSecondTable((byte)1, output, length);
            continue;
         case 7:
            this.emitSecondTable((byte)2, output, length);
            continue;
         case 8:
            this.emitSecondTable((byte)3, output, length);
            continue;
         case 9:
            this.emitThirdTable((byte)0, output, length);
            continue;
         case 10:
            this.emitThirdTable((byte)1, output, length);
            continue;
         case 11:
            this.emitThirdTable((byte)2, output, length);
            continue;
         case 12:
            this.emitThirdTable((byte)3, output, length);
            continue;
         case 13:
            output[0] = null;
            length[0] = 0L;
            // DRI marker, only when a restart interval is set
            if (this.encoder.getRestartInterval() != 0) {
               this.encoder.getOutputBuffer()[0] = -1;
               this.encoder.getOutputBuffer()[1] = -35;
               this.encoder.getOutputBuffer()[2] = 0;
               this.encoder.getOutputBuffer()[3] = 4;
               this.encoder.getOutputBuffer()[4] = (byte)(this.encoder.getRestartInterval() >> 8);
               this.encoder.getOutputBuffer()[5] = (byte)this.encoder.getRestartInterval();
               length[0] = 6L;
               output[0] = this.encoder.getOutputBuffer();
            }
            break;
         case 14:
            // start-of-frame header
            Contracts.check(2048 >= (this.encoder.getComponentCount() & 255) * 3 + 10, "The frame header must fit the output buffer.");
            // This check keeps the length field within its low byte, since the high byte is always
            // written as zero. The field counts 8 plus 3 per component, and the two marker bytes
            // make the chunk 10 plus 3 per component, so three components give 17 and 19.
            Contracts.check(255 >= (this.encoder.getComponentCount() & 255) * 3 + 8, "The frame header length must fit in a byte.");
            this.encoder.getOutputBuffer()[0] = -1;
            this.encoder.getOutputBuffer()[1] = this.encoder.getFrameMarker();
            this.encoder.getOutputBuffer()[2] = 0;
            this.encoder.getOutputBuffer()[3] = (byte)((this.encoder.getComponentCount() & 255) * 3 + 8);
            this.encoder.getOutputBuffer()[4] = 8;
            this.encoder.getOutputBuffer()[5] = (byte)(this.encoder.getHeight() >> 8);
            this.encoder.getOutputBuffer()[6] = (byte)this.encoder.getHeight();
            this.encoder.getOutputBuffer()[7] = (byte)(this.encoder.getWidth() >> 8);
            this.encoder.getOutputBuffer()[8] = (byte)this.encoder.getWidth();
            this.encoder.getOutputBuffer()[9] = this.encoder.getComponentCount();

            // Each component takes three bytes from offset 10: its id, sampling factors and
            // quantization table id, read from parallel encoder arrays at the same index.
            for(byte component = 0; (component & 255) < (this.encoder.getComponentCount() & 255); ++component) {
               this.encoder.getOutputBuffer()[10 + (component & 255) * 3] = this.encoder.getComponentIds()[(component & 255) + 0];
               this.encoder.getOutputBuffer()[10 + (component & 255) * 3 + 1] = this.encoder.getSamplingFactors()[(component & 255) + 0];
               this.encoder.getOutputBuffer()[10 + (component & 255) * 3 + 2] = this.encoder.getQuantTableIds()[(component & 255) + 0];
            }

            length[0] = (long)(10 + ((this.encoder.getComponentCount() & 255) * 3 + 0) & -1);
            output[0] = this.encoder.getOutputBuffer();
            break;
         case 15:
            // SOS header
            Contracts.check(2048 >= ((this.encoder.getComponentCount() & 255) << 1) + 8, "The scan header must fit the output buffer.");
            // The scan header length is 6 plus 2 per component, and the marker bytes add two more,
            // so three components give a field of 12 and a chunk of 14 bytes.
            Contracts.check(255 >= ((this.encoder.getComponentCount() & 255) << 1) + 6, "The scan header length must fit in a byte.");
            this.encoder.getOutputBuffer()[0] = -1;
            this.encoder.getOutputBuffer()[1] = -38;
            this.encoder.getOutputBuffer()[2] = 0;
            this.encoder.getOutputBuffer()[3] = (byte)(((this.encoder.getComponentCount() & 255) << 1) + 6);
            this.encoder.getOutputBuffer()[4] = this.encoder.getComponentCount();

            for(byte component = 0; (component & 255) < (this.encoder.getComponentCount() & 255); ++component) {
               this.encoder.getOutputBuffer()[5 + ((component & 255) << 1)] = this.encoder.getScanIds()[(component & 255) + 0];
               this.encoder.getOutputBuffer()[5 + ((component & 255) << 1) + 1] = this.encoder.getScanTableIds()[(component & 255) + 0];
            }

            // The closing bytes follow the JPEG scan-header layout: spectral selection from 0 to
            // 63 and zero successive-approximation bits.
            this.encoder.getOutputBuffer()[5 + ((this.encoder.getComponentCount() & 255) << 1)] = 0;
            this.encoder.getOutputBuffer()[5 + ((this.encoder.getComponentCount() & 255) << 1) + 1] = 63;
            this.encoder.getOutputBuffer()[5 + ((this.encoder.getComponentCount() & 255) << 1) + 2] = 0;
            length[0] = (long)(8 + ((this.encoder.getComponentCount() & 255) << 1) & -1);
            output[0] = this.encoder.getOutputBuffer();
            break;
         case 16:
            // entropy-coded data
            output[0] = null;
            length[0] = 0L;
            // With no bytes pending and nothing left in the encoder, the labelled break leaves
            // length at zero, so fillBuffer returns false and the stream ends. If data remains, a
            // fresh call to getBytesRemaining must now report a positive count.
            if (this.encoder.getBytesRemaining() == 0) {
               if (!this.encoder.hasRemainingData()) {
                  break segments;
               }

               Contracts.check(this.encoder.getBytesRemaining() > 0, "Entropy-coded data must remain.");
            }

            length[0] = this.encoder.getBytesRemaining();

            // At offset zero the encoder's own data array is handed out without copying. Otherwise
            // the pending bytes are copied from the offset into a new array of exactly that
            // length, and the offset is then reset for the next chunk.
            if (this.encoder.getOffset() == 0) {
               output[0] = this.encoder.getData();
            } else {
               output[0] = new byte[(int)length[0]];
               System.arraycopy(this.encoder.getData(), this.encoder.getOffset(), output[0], 0, (int)length[0]);
            }

            this.encoder.setOffset(0);
            // The state leaves 16 only once no segments remain. Marker type 2 emits a restart
            // marker while the segment index is below the limit and the end marker after that,
            // type 3 goes straight to the end marker, and any other type keeps emitting data.
            if (this.encoder.getRemainingSegments() == 0L) {
               switch(this.encoder.getMarkerType()) {
               case 2:
                  if (this.encoder.getSegmentIndex() < this.encoder.getSegmentLimit()) {
                     this.state = 17;
                  } else {
                     this.state = 18;
                  }
                  break;
               case 3:
                  this.state = 18;
               }
            }
            continue;
         case 17:
            // RSTn marker, cycling through 0..7
            this.encoder.getOutputBuffer()[0] = -1;
            // The marker byte is 208 plus the restart index, which counts 0 to 7 and wraps, so
            // after index 7 the next marker uses 208 again.
            this.encoder.getOutputBuffer()[1] = (byte)((this.encoder.getRstIndex() & 255) + 208);
            this.encoder.setRstIndex((byte) (this.encoder.getRstIndex() + 1));
            if ((this.encoder.getRstIndex() & 255) == 8) {
               this.encoder.setRstIndex((byte) 0);
            }

            length[0] = 2L;
            output[0] = this.encoder.getOutputBuffer();
            // Returns to the data step so the next call continues the entropy-coded data after
            // this marker.
            this.state = 16;
            continue;
         case 18:
            // EOI marker
            this.encoder.getOutputBuffer()[0] = -1;
            this.encoder.getOutputBuffer()[1] = -39;
            length[0] = 2L;
            output[0] = this.encoder.getOutputBuffer();
            // Like the header cases this advances the state, to 19, where later calls end the
            // stream.
            break;
         default:
            break segments;
         }

         ++this.state;
      } while (length[0] == 0L);

      // The chunk is published through the buffer fields inherited from BufferedSource. Header
      // chunks reuse the encoder's output buffer, so the caller must consume them before the next
      // fillBuffer call overwrites it.
      byte[] data = output[0];
      long size = length[0];
      if (size <= 0L) {
         this.available = 0;
         return false;
      } else {
         this.buffer = data;
         this.available = (int)size;
         this.position = 0;
         return true;
      }
   }
}
