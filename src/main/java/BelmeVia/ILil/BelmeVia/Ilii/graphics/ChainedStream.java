/*
 * Presents several underlying streams as one continuous byte stream, built from a list of Segments
 * that each map a range of chained positions onto a StreamSlice of one source stream. It starts
 * with one segment covering the whole initial stream, and while only that one segment exists every
 * operation is passed to the base class. insert splits a segment and adds more, and from then on
 * read, write, seek, length and position are worked out over the segment list, with each request
 * split into per-segment chunks. Every stream ever added is kept in a second list so that disposal
 * can release all of them.
 */
package BelmeVia.ILil.BelmeVia.Ilii.graphics;

import app.collections2.ResizableList;
import app.lib.core.internal.failures.AppFailure;
import psd.error.ArgumentException;
import psd.error.ArgumentOutOfRangeException;
import app.arrays.TypeUtil;
import app.array2.Disposable;
import app.array2.MathOps;
import app.array2.StringUtils2;

/**
 * Stream made of consecutive segments, each mapped to a slice of an underlying stream.
 * Further streams can be inserted at any position; while only one segment exists,
 * all operations go to the base implementation.
 */
public final class ChainedStream extends SubStream {
   /**
    * Ordered by chained position and never empty, since the constructor adds the first segment;
    * each segment's end equals the next one's start.
    */
   private ResizableList<Segment> segments;
   /**
    * Every stream added through the constructor or insert, whether or not a segment still refers
    * to it, so that disposeStream can release all of them.
    */
   private ResizableList<SubStream> streams;
   /**
    * Chained position, used only once more than one segment exists; the single-segment path keeps
    * its position in the base class instead, and insert copies that position here before the
    * segment list grows.
    */
   private int position;
   private byte[] singleByte;

   public ChainedStream(SubStream stream, boolean flag) {
      super(stream.getStream());
      this.segments = new ResizableList<Segment>();
      this.streams = new ResizableList<SubStream>();
      this.position = 0;
      this.singleByte = new byte[1];
      this.streams.add(stream);
      // The first segment covers chained positions 0 to the stream's length and maps them one to
      // one onto the same range of the source.
      this.segments.add(new Segment(0, (int)stream.getLength(), new StreamSlice(stream, 0, (int)stream.getLength())));
   }

   // Returns the index of the segment containing the position (bounds inclusive) and stores
   // the segment in found[0]; returns -1 if there is none.
   private int findSegment(int pos, Segment[] found) {
      // Linear scan; because both bounds are inclusive, a position on a boundary between two
      // segments resolves to the earlier one.
      found[0] = null;
      int count = this.segments.size();

      for(int index = 0; index < count; ++index) {
         Segment segment = this.segments.get(index);
         if (pos >= segment.getStart() && pos <= segment.getEnd()) {
            found[0] = segment;
            return index;
         }
      }

      return -1;
   }

   @Override
   public final boolean isSeekable() {
      // With several segments the chained stream counts as seekable only if every segment's source
      // is; the loop returns true once it runs out of segments and false at the first source that
      // cannot seek.
      if (this.segments.size() == 1) {
         return super.isSeekable();
      } else {
         ResizableList.ListEnumerator<Segment> enumerator = this.segments.listEnumerator();

         try {
            do {
               if (!enumerator.hasNext()) {
                  return true;
               }
            } while ((enumerator.next()).getSlice().getSource().isSeekable());
         } finally {
            // The enumerator is disposed in finally even on an early return.
            if (TypeUtil.isInstanceOf(enumerator, Disposable.class)) {
               enumerator.dispose();
            }

         }

         return false;
      }
   }

   @Override
   public final Object value() {
      this.checkNotDisposed();
      Segment[] found = new Segment[]{null};
      int index = this.findSegment((int)this.getPosition(), found);
      Segment segment = found[0];
      if (index != -1 && segment != null) {
         // Delegates to the source of the segment holding the current position; a position past
         // the last end throws.
         return segment.getSlice().getSource().value();
      } else {
         throw new AppFailure(StringUtils2.formatInvariant("Failed to get range for specified position={0}", new Object[]{this.getPosition()}));
      }
   }

   public final void insert(int pos, SubStream stream, boolean flag) {
      Segment[] found = new Segment[]{null};
      int index = this.findSegment(pos, found);
      Segment segment = found[0];
      if (index != -1 && segment != null) {
         this.streams.add(stream);
         this.position = (int)this.getPosition();
         // Example: a single segment [0,10] mapped to source [0,10], inserting a 4-byte stream at
         // pos 3, gives offset 3, tail 7 and length 4.
         int offset = pos - segment.getStart();
         int tail = segment.getEnd() - pos;
         int length = (int)stream.getLength();
         // cut the found segment at the insertion point
         segment.setEnd(segment.getStart() + offset);
         // The slice is cut by the same offset, so in the example the first segment becomes [0,3]
         // over source [0,3].
         segment.getSlice().setEnd(segment.getSlice().getStart() + offset);
         Segment inserted = new Segment(pos, (int)stream.getLength() + pos, new StreamSlice(stream, 0, (int)stream.getLength()));
         // The remainder keeps the original source; in the example it becomes [7,14] over source
         // [3,10], which follows the new [3,7] segment that covers the inserted stream's [0,4].
         Segment rest = new Segment(inserted.getEnd(), inserted.getEnd() + tail, new StreamSlice(segment.getSlice().getSource(), segment.getSlice().getEnd(), segment.getSlice().getEnd() + tail));
         ResizableList<Segment> added = new ResizableList<Segment>();
         added.add(inserted);
         added.add(rest);
         int count = this.segments.size();
         int insertAt = index + 1;

         // shift the following segments by the inserted length
         for(index = insertAt; index < count; ++index) {
            Segment following = this.segments.get(index);
            following.setStart(following.getStart() + length);
            following.setEnd(following.getEnd() + length);
         }

         this.segments.insertRange(insertAt, added);
      } else {
         throw new AppFailure(StringUtils2.formatInvariant("Can't insert stream into specified position {0} because of  it's out of range", new Object[]{pos}));
      }
   }

   @Override
   public final int getAvailable() {
      if (this.segments.size() == 1) {
         return super.getAvailable();
      } else {
         this.checkNotDisposed();
         // With several segments this reads one byte at the current position, which advances it,
         // and returns that byte as a value from 0 to 255.
         this.read(this.singleByte);
         return this.singleByte[0] & 255;
      }
   }

   @Override
   protected final void disposeStream() {
      // Flushes before the streams are disposed so that pending writes reach every source.
      this.flushStream();

      try {
         if (this.streams != null) {
            ResizableList.ListEnumerator<SubStream> enumerator = this.streams.listEnumerator();

            try {
               while(enumerator.hasNext()) {
                  SubStream stream = enumerator.next();
                  // The same source can appear in several segments but is listed once per insert,
                  // and already disposed streams are skipped.
                  if (!stream.isDisposed()) {
                     stream.dispose();
                  }
               }
            } finally {
               if (TypeUtil.isInstanceOf(enumerator, Disposable.class)) {
                  enumerator.dispose();
               }

            }
         }

         this.streams = null;
      } finally {
         // onDispose runs even if disposing a source throws.
         this.onDispose();
      }

   }

   @Override
   public final void writeRange(byte[] buffer, int offset, int count) {
      if (this.segments.size() == 1) {
         super.writeRange(buffer, offset, count);
      } else {
         int pos = (int)this.getPosition();
         int endPos = count + pos;
         if ((long)endPos > this.getLength()) {
            this.setLength((long)endPos);
         }
         Segment[] found = new Segment[]{null};
         int done = 0;
         int first = this.findSegment(pos, found);
         // Works like read: it takes the segments holding the start and the end position and
         // writes the whole chunk for each of them, counting the requested length rather than a
         // returned count.
         int last = this.findSegment(endPos, found);
         int startOffset = pos - this.segments.get(first).getStart();
         int sourcePos = this.segments.get(first).getSlice().getStart() + startOffset;
         int remaining = endPos - pos;

         for(int index = first; index <= last; ++index) {
            Segment segment = this.segments.get(index);
            SubStream source = segment.getSlice().getSource();
            if (index != first) {
               sourcePos = segment.getSlice().getStart();
            }

            if (index != first) {
               pos = segment.getStart();
            }

            source.setPosition((long)sourcePos);
            // The first chunk begins part way into its segment; later chunks start at the segment
            // start, so each length is the segment end minus pos, capped by what is left.
            int chunk = MathOps.minInt(segment.getEnd() - pos, remaining);
            source.writeRange(buffer, offset + done, chunk);
            done += chunk;
            remaining -= chunk;
         }

         this.setPosition(this.getPosition() + (long)done);
      }
   }

   @Override
   public final void flush() {
      if (this.segments.size() == 1) {
         super.flush();
      } else {
         ResizableList.ListEnumerator<Segment> enumerator = this.segments.listEnumerator();

         try {
            while(enumerator.hasNext()) {
               Segment segment = enumerator.next();
               // Flushes a source once for each segment that refers to it.
               segment.getSlice().getSource().flush();
            }
         } finally {
            if (TypeUtil.isInstanceOf(enumerator, Disposable.class)) {
               enumerator.dispose();
            }

         }

      }
   }

   @Override
   public final void writeAll(byte[] buffer) {
      if (this.segments.size() == 1) {
         super.writeAll(buffer);
      } else {
         this.writeRange(buffer, 0, buffer.length);
      }
   }

   @Override
   public final byte[] readAll() {
      if (this.segments.size() == 1) {
         return super.readAll();
      } else {
         this.checkNotDisposed();
         // Reads the whole chained length starting from position 0.
         return this.readRange(0L, this.getLength());
      }
   }

   @Override
   public final byte[] readRange(long start, long bytesCount) {
      if (this.segments.size() == 1) {
         return super.readRange(start, bytesCount);
      } else {
         this.checkNotDisposed();
         // Example: with length 14, start 10 and bytesCount 5 the range would end at 15, so an
         // ArgumentException is thrown; a start of 14 or below 0 fails the outer check.
         if (start < this.getLength() && start >= 0L) {
            if (bytesCount > this.getLength()) {
               throw new ArgumentOutOfRangeException("bytesCount", "The stream does not contain so many bytes.");
            } else if (bytesCount + start > this.getLength() && bytesCount > 0L) {
               throw new ArgumentException("Reading so many bytes will cause passing the stream end.");
            } else {
               // A non-seekable chain can only be read from where it already stands.
               if (this.isSeekable()) {
                  this.setPosition(start);
               } else if (this.getPosition() != start) {
                  throw new AppFailure("Cannot seek to the desired position. The stream does not support seeking.");
               }

               byte[] result = new byte[(int)bytesCount];
               this.read(result);
               return result;
            }
         } else {
            throw new ArgumentOutOfRangeException("position", "The starting position is out of stream bounds.");
         }
      }
   }

   @Override
   public final void rewind() {
      if (this.segments.size() == 1) {
         super.rewind();
      } else {
         this.seek(0L, 0);
      }
   }

   @Override
   public final void setPosition(long value) {
      if (this.segments.size() == 1) {
         super.setPosition(value);
      } else {
         // No bounds check here; positions are stored as int, so values beyond the int range are
         // truncated.
         this.position = (int)value;
      }
   }

   @Override
   public final int read(byte[] buffer) {
      return this.segments.size() == 1 ? super.read(buffer) : this.read(buffer, 0, buffer.length);
   }

   @Override
   public final int read(byte[] buffer, int offset, int count) {
      if (this.segments.size() == 1) {
         return super.read(buffer, offset, count);
      } else {
         int pos = (int)this.getPosition();
         int endPos = MathOps.minInt(count + pos, (int)this.getLength());
         Segment[] found = new Segment[]{null};
         int done = 0;
         // Both ends are looked up with the inclusive findSegment, so a range ending exactly on a
         // boundary stops in the earlier segment.
         int first = this.findSegment(pos, found);
         int last = this.findSegment(endPos, found);
         int startOffset = pos - this.segments.get(first).getStart();
         // Example: with segments [0,3], [3,7] and [7,14], position 2 and count 5, first is 0 and
         // last is 1; the loop reads 1 byte from the first source at 2, then 4 bytes from the
         // second source at its slice start, and the position becomes 7.
         int sourcePos = this.segments.get(first).getSlice().getStart() + startOffset;
         int remaining = endPos - pos;

         for(int index = first; index <= last; ++index) {
            Segment segment = this.segments.get(index);
            SubStream source = segment.getSlice().getSource();
            if (index != first) {
               sourcePos = segment.getSlice().getStart();
            }

            if (index != first) {
               pos = segment.getStart();
            }

            source.setPosition((long)sourcePos);
            // Each source is repositioned before its read, so sharing a source between segments
            // does not matter; the actual byte count returned is what advances done.
            int bytesRead = source.read(buffer, offset + done, MathOps.minInt(segment.getEnd() - pos, remaining));
            done += bytesRead;
            remaining -= bytesRead;
         }

         this.setPosition(this.getPosition() + (long)done);
         return done;
      }
   }

   @Override
   public final long seek(long offset, int origin) {
      if (this.segments.size() == 1) {
         return super.seek(offset, origin);
      } else {
         this.checkNotDisposed();
         // Origin 0 sets an absolute position, 1 moves relative to the current position and 2
         // moves relative to the length; any other origin leaves the position unchanged.
         switch(origin) {
         case 0:
            this.setPosition(offset);
            break;
         case 1:
            this.setPosition(this.getPosition() + offset);
            break;
         case 2:
            this.setPosition(this.getLength() + offset);
         }

         return this.getPosition();
      }
   }

   @Override
   public final void writeByte(byte value) {
      if (this.segments.size() == 1) {
         super.writeByte(value);
      } else {
         this.checkNotDisposed();
         // Goes through writeAll and writeRange so that the byte lands in whichever segment holds
         // the current position.
         this.writeAll(new byte[]{value});
      }
   }

   @Override
   public final long getLength() {
      // With several segments the length is the end of the last segment, because the segments are
      // contiguous from 0.
      return this.segments.size() == 1 ? super.getLength() : (long)this.segments.get(this.segments.size() - 1).getEnd();
   }

   @Override
   protected final void releaseResources() {
      try {
         this.disposeStream();
      } finally {
         super.releaseResources();
      }

   }

   @Override
   public final void setLength(long value) {
      if (this.segments.size() == 1) {
         super.setLength(value);
      } else {
         Segment lastSegment = this.segments.get(this.segments.size() - 1);
         int end = lastSegment.getEnd();
         int newLength = (int)value;
         int delta;
         // Growing always extends the last segment together with its source stream and slice by
         // the same delta.
         if ((long)end <= value) {
            // grow the last segment and its source stream
            delta = newLength - end;
            lastSegment.setEnd(newLength);
            lastSegment.getSlice().getSource().setLength(lastSegment.getSlice().getSource().getLength() + (long)delta);
            lastSegment.getSlice().setEnd(lastSegment.getSlice().getEnd() + delta);
         } else {
            // drop the segments after the new end and cut the one containing it
            Segment[] found = new Segment[]{null};
            int index = this.findSegment(newLength, found);
            Segment segment = found[0];
            if (index != -1 && segment != null) {
               if (index < this.segments.size() - 1) {
                  // Segments after the one holding the new length are removed before that segment
                  // is trimmed.
                  this.segments.removeRange(index + 1, this.segments.size() - index - 1);
               }

               // The segment's source and slice are shortened by the same delta, so the bytes past
               // the new end are truncated in the source stream itself.
               delta = segment.getEnd() - newLength;
               segment.setEnd(newLength);
               segment.getSlice().getSource().setLength(segment.getSlice().getSource().getLength() - (long)delta);
               segment.getSlice().setEnd(segment.getSlice().getEnd() - delta);
            } else {
               throw new AppFailure(StringUtils2.formatInvariant("Failed to get range for specified position={0}", new Object[]{newLength}));
            }
         }
      }
   }

   @Override
   public final long getPosition() {
      return this.segments.size() == 1 ? super.getPosition() : (long)this.position;
   }

   // Range of positions in the chained stream backed by a slice of an underlying stream.
   static final class Segment {
      private final StreamSlice stream;
      private int start;
      private int end;

      public Segment(int start, int end, StreamSlice slice) {
         this.stream = slice;
         this.start = start;
         this.end = end;
      }

      public final void setEnd(int value) {
         // Moving the end below the start pulls the start down too, so start never exceeds end.
         if (value < this.start) {
            this.start = value;
         }

         this.end = value;
      }

      public final void setStart(int value) {
         this.start = value;
      }

      public final int getStart() {
         return this.start;
      }

      public final int getEnd() {
         return this.end;
      }

      public final StreamSlice getSlice() {
         return this.stream;
      }
   }

   // Range of positions within one underlying stream.
   static final class StreamSlice {
      private final SubStream source;
      private int start;
      private int end;

      /**
       * start and end are positions inside source, independent of chained positions.
       */
      public StreamSlice(SubStream source, int start, int end) {
         this.source = source;
         this.start = start;
         this.end = end;
      }

      public final void setEnd(int value) {
         // The new end must lie within the source's current length, so any caller that moves the
         // end past the source must first grow the source, as setLength does.
         if (value >= 0 && (long)value <= this.source.getLength()) {
            if (value < this.start) {
               this.start = value;
            }

            this.end = value;
         } else {
            throw new AppFailure(StringUtils2.formatInvariant("Can't set left position with {0} because of this value exceeds stream range", new Object[]{value}));
         }
      }

      public final SubStream getSource() {
         return this.source;
      }

      public final int getStart() {
         return this.start;
      }

      public final int getEnd() {
         return this.end;
      }
   }
}
