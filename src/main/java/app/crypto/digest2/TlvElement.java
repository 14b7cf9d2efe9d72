/*
 * Models a tag-length-value element with a one-byte tag, whose length field uses a short form
 * below 128 and a long form of 0x80 plus a count of big-endian length bytes. The byte-array
 * constructor parses the header and copies the value, and when the tag has bit 0x20 set it walks
 * the value with parseContents, which builds child elements recursively through addChild. encode
 * works the other way: children, when present, are encoded first and joined to form the content,
 * otherwise the stored value is used. When no value is stored, encode fills it in, and getValue
 * and toString rely on this.
 */
package app.crypto.digest2;

import app.arrays.BufferHelper;
import app.arrays.ByteFormat;
import app.arrays.OsDetector;
import app.arrays.OutOfRangeException;
import app.arrays.SystemArray;
import app.arrays.UnsupportedMethodException;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.ObjectList;
import app.arrays.encoding.TextBuffer;

import java.util.Iterator;

/**
 * Tag-length-value element with a single-byte tag and optional nested children.
 */
public class TlvElement {
   private byte tag;
   /**
    * Created on the first addChild; null means no children, which getChildCount reports as zero.
    */
   private ObjectList children;
   /**
    * Raw content bytes; may be null until encode stores its content here.
    */
   private byte[] value;

   public TlvElement() {
      this((byte)0, null);
   }

   public TlvElement(byte tag) {
      this(tag, null);
   }

   public TlvElement(byte tag, byte[] value) {
      this.tag = tag;
      this.value = value;
   }

   public TlvElement(byte[] encoded) {
      // A tag byte and a length byte are the minimum.
      if (encoded.length < 2) {
         throw new OutOfRangeException("encoded", "Overflow");
      }

      this.tag = encoded[0];
      // Masked so the length byte reads 0..255 rather than as a negative Java byte.
      int length = encoded[1] & 0xff;
      int headerLength;
      // Long form: low bits give the number of following length bytes.
      if (length > 128) {
         // headerLength now counts only the length bytes; for example, 0x82 0x01 0x2C gives two
         // bytes and a length of 0x012C = 300.
         headerLength = length - 128;
         length = 0;

         for(int index = 0; index < headerLength; ++index) {
            // Stops before reading past the array, and the 0x7fffff limit keeps the next eight-bit
            // shift from overflowing int.
            if (index + 2 >= encoded.length || length > 0x7fffff) {
               throw new OutOfRangeException("encoded", "Overflow");
            }

            length = (length << 8) + (encoded[index + 2] & 0xff);
         }
      } else {
         if (length == 128) {
            // A bare 0x80 length byte carries no length and is rejected.
            throw new UnsupportedMethodException("Undefined length encoding.");
         }

         headerLength = 0;
      }

      // Uses subtraction so nothing overflows; the value must fit after the tag byte, the length
      // byte and any extra length bytes.
      if (length < 0 || length > encoded.length - 2 - headerLength) {
         throw new OutOfRangeException("encoded", "Overflow");
      }

      this.value = new byte[length];
      SystemArray source = SystemArray.wrapVector(encoded);
      // Now the full header size, which is the offset where the value starts.
      headerLength += 2;
      BufferHelper.copy(source, headerLength, SystemArray.wrapVector(this.value), 0, length);
      // Constructed tag: the value holds nested elements.
      if ((this.tag & 32) == 32) {
         // Parsing starts at the value and runs to the end of the whole array, not only to the end
         // of the declared value.
         this.parseContents(encoded, new int[]{headerLength}, encoded.length);
      }

   }

   /**
    * Equal only when the lengths match and every byte matches; the loop stops at the first
    * differing byte.
    */
   private static boolean equalBytes(byte[] first, byte[] second) {
      boolean equal;
      if (first.length == second.length) {
         equal = true;
      } else {
         equal = false;
      }

      if (equal) {
         for(int index = 0; index < first.length; ++index) {
            boolean differs;
            if (first[index] != second[index]) {
               differs = true;
            } else {
               differs = false;
            }

            if (differs) {
               equal = false;
               break;
            }

            equal = true;
         }
      }

      return equal;
   }

   /**
    * position is a one-element array, so the current offset is shared and updated in place; end is
    * exclusive, and each nested call gets its own holder.
    */
   private void parseContents(byte[] data, int[] position, int end) {
      byte childTag = 0;
      int childLength = 0;
      byte[] childValue = null;

      // At least two bytes, a tag and a length, must remain before another element is read.
      while(position[0] < end - 1) {
         // Single-element holders for the tag, length and value being read; they start from the
         // previous element's values and are then overwritten.
         byte[] tagHolder = new byte[]{childTag};
         int[] lengthHolder = new int[]{childLength};
         byte[][] valueHolder = new byte[][]{childValue};
         tagHolder[0] = data[position[0]++];
         lengthHolder[0] = data[position[0]++] & 0xff;
         boolean longForm;
         // High bit set: the low seven bits count the big-endian length bytes that follow.
         if ((lengthHolder[0] & 128) == 128) {
            longForm = true;
         } else {
            longForm = false;
         }

         if (longForm) {
            int lengthBytes = lengthHolder[0] & 127;
            lengthHolder[0] = 0;

            for(int index = 0; index < lengthBytes; ++index) {
               // Stops at the range end, and the 0x7fffff limit keeps the shift from overflowing
               // int.
               if (position[0] >= end || lengthHolder[0] > 0x7fffff) {
                  throw new OutOfRangeException("data", "Overflow");
               }

               int[] target = lengthHolder;
               int shifted = lengthHolder[0] << 8;
               target[0] = shifted + (data[position[0]++] & 0xff);
            }
         }

         // The child's value must lie inside the current parse range.
         if (lengthHolder[0] < 0 || lengthHolder[0] > end - position[0]) {
            throw new OutOfRangeException("data", "Overflow");
         }

         valueHolder[0] = new byte[lengthHolder[0]];
         BufferHelper.copy(SystemArray.wrapVector(data), position[0], SystemArray.wrapVector(valueHolder[0]), 0, lengthHolder[0]);
         childTag = tagHolder[0];
         childLength = lengthHolder[0];
         childValue = valueHolder[0];
         // Tag 0 creates no child; position then stays just after its header, so the next element
         // is read from there.
         if (childTag != 0) {
            TlvElement child = this.addChild(new TlvElement(childTag, childValue));
            boolean constructed;
            if ((childTag & 32) == 32) {
               constructed = true;
            } else {
               constructed = false;
            }

            if (constructed) {
               // The child parses its own value range with a fresh holder, and this level then
               // skips the whole value, so nested reads never move the outer position.
               int start = position[0];
               child.parseContents(data, new int[]{start}, start + childLength);
            }

            position[0] += childLength;
         }
      }

   }

   /**
    * Compares the stored value, not the encoded form, with other.
    */
   public boolean valueEquals(byte[] other) {
      return equalBytes(this.value, other);
   }

   /**
    * Null is ignored; the argument is returned so callers can keep working with the added element,
    * as parseContents does.
    */
   public TlvElement addChild(TlvElement child) {
      boolean notNull;
      if (child != null) {
         notNull = true;
      } else {
         notNull = false;
      }

      if (notNull) {
         if (this.children == null) {
            this.children = new ObjectList();
         }

         this.children.addItem(child);
      }

      return child;
   }

   public byte[] encode() {
      byte[] content;
      // Children take precedence over any stored value: their encodings are gathered first to size
      // the content array, then copied in order.
      if (this.getChildCount() > 0) {
         ObjectList encodedChildren = new ObjectList();
         Iterator childIterator = this.children.iterator();
         int total = 0;

         while(childIterator.hasNext()) {
            byte[] encodedChild = ((TlvElement)childIterator.next()).encode();
            encodedChildren.addItem(encodedChild);
            total += encodedChild.length;
         }

         content = new byte[total];
         int offset = 0;

         for(int index = 0; index < this.children.size(); ++index) {
            byte[] encodedChild = (byte[])encodedChildren.getItem(index);
            BufferHelper.copy(SystemArray.wrapVector(encodedChild), 0, SystemArray.wrapVector(content), offset, encodedChild.length);
            offset += encodedChild.length;
         }
      } else {
         // Without children the stored value is the content, and a null value encodes as empty.
         content = this.value;
         if (content == null) {
            content = new byte[0];
         }
      }

      byte[] result;
      int length;
      if (content != null) {
         length = content.length;
         // Lengths above 127 use the long form: 0x80 | number of length bytes.
         if (length > 127) {
            boolean fits;
            // One length byte covers up to 255: 200 bytes gives the tag, 0x81 and 0xC8, for a
            // 203-byte result.
            if (length <= 255) {
               result = new byte[length + 3];
               BufferHelper.copy(SystemArray.wrapVector(content), 0, SystemArray.wrapVector(result), 3, length);
               result[2] = (byte)length;
               length = 129;
            } else {
               // Two length bytes cover up to 65535: 300 bytes gives 0x82 0x01 0x2C, for 304 bytes
               // in total.
               if (length <= '\uffff') {
                  fits = true;
               } else {
                  fits = false;
               }

               if (fits) {
                  result = new byte[length + 4];
                  BufferHelper.copy(SystemArray.wrapVector(content), 0, SystemArray.wrapVector(result), 4, length);
                  result[2] = (byte)(length >> 8);
                  result[3] = (byte)length;
                  length = 130;
               } else {
                  // Three length bytes cover up to 16777215, otherwise four are used, with 0x83 or
                  // 0x84 as the marker.
                  if (length <= 16777215) {
                     fits = true;
                  } else {
                     fits = false;
                  }

                  if (fits) {
                     result = new byte[length + 5];
                     BufferHelper.copy(SystemArray.wrapVector(content), 0, SystemArray.wrapVector(result), 5, length);
                     result[2] = (byte)(length >> 16);
                     result[3] = (byte)(length >> 8);
                     result[4] = (byte)length;
                     length = 131;
                  } else {
                     result = new byte[length + 6];
                     BufferHelper.copy(SystemArray.wrapVector(content), 0, SystemArray.wrapVector(result), 6, length);
                     result[2] = (byte)(length >> 24);
                     result[3] = (byte)(length >> 16);
                     result[4] = (byte)(length >> 8);
                     result[5] = (byte)length;
                     length = 132;
                  }
               }
            }
         } else {
            // Short form: the byte after the tag is the length itself.
            result = new byte[length + 2];
            BufferHelper.copy(SystemArray.wrapVector(content), 0, SystemArray.wrapVector(result), 2, length);
         }

         // Stores the content as the value when none was set, so an element built only from
         // children takes its children's encoding as its value.
         if (this.value == null) {
            this.value = content;
         }
      } else {
         result = new byte[2];
         length = 0;
      }

      result[0] = this.tag;
      // In the long forms, length now holds the 0x81 to 0x84 marker rather than the content size.
      result[1] = (byte)length;
      return result;
   }

   /**
    * Returns the child at index only when its tag equals expectedTag; otherwise, or when the index
    * is past the end, the result is null.
    */
   public TlvElement getTaggedChild(int index, byte expectedTag) {
      TlvElement child;
      try {
         if (this.children != null) {
            boolean inRange;
            if (index < this.children.size()) {
               inRange = true;
            } else {
               inRange = false;
            }

            if (inRange) {
               child = (TlvElement)this.children.getItem(index);
               if (child.getTag() == expectedTag) {
                  return child;
               }
            }
         }
      } catch (OutOfRangeException ignored) {
         // An OutOfRangeException from the list lookup also yields null.
         child = null;
         return child;
      }

      child = null;
      return child;
   }

   public byte getTag() {
      return this.tag;
   }

   public void setValue(byte[] newValue) {
      boolean notNull;
      if (newValue != null) {
         notNull = true;
      } else {
         notNull = false;
      }

      if (notNull) {
         // A null argument leaves the current value unchanged; a copy is stored, so the caller's
         // array can change without affecting this element.
         this.value = newValue.clone();
      }

   }

   public byte[] getValue() {
      // A missing value is filled in by encode, so the result is never null; a copy is returned.
      if (this.value == null) {
         this.encode();
      }

      return this.value.clone();
   }

   public int getValueLength() {
      int length;
      if (this.value != null) {
         // Reads the stored value directly and reports zero when it is null, without encoding.
         length = this.value.length;
      } else {
         length = 0;
      }

      return length;
   }

   public int getChildCount() {
      int count;
      if (this.children == null) {
         count = 0;
      } else {
         count = this.children.size();
      }

      return count;
   }

   @Override
   public String toString() {
      TextBuffer buffer = new TextBuffer();
      // Header lines give the tag in hex and the value length, then the value as hex bytes.
      TextBuffer.format(buffer, "Tag: {0} {1}", ByteFormat.formatByteWithFormat(this.tag, "X2"), OsDetector.lineSeparator);
      TextBuffer.format(buffer, "Length: {0} {1}", this.getValue().length, OsDetector.lineSeparator);
      buffer.appendString("Value: ");
      buffer.appendString(OsDetector.lineSeparator);

      for(int index = 0; index < this.getValue().length; ++index) {
         TextBuffer.format(buffer, "{0} ", ByteFormat.formatByteWithFormat(this.getValue()[index], "X2"));
         // Breaks the line after every sixteenth byte.
         if ((index + 1) % 16 == 0) {
            TextBuffer.format(buffer, OsDetector.lineSeparator);
         }
      }

      return buffer.toString();
   }

   /**
    * Like getTaggedChild but without the tag check; null when there are no children or the index
    * is past the end.
    */
   public TlvElement getChildAt(int index) {
      TlvElement child;
      try {
         if (this.children != null) {
            boolean inRange;
            if (index < this.children.size()) {
               inRange = true;
            } else {
               inRange = false;
            }

            if (inRange) {
               child = (TlvElement)this.children.getItem(index);
               return child;
            }
         }
      } catch (OutOfRangeException ignored) {
         child = null;
         return child;
      }

      child = null;
      return child;
   }
}
