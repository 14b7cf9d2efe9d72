/*
 * Reads binary values from a ByteStream and returns them as Java primitives or scaled doubles, and
 * decodes a versioned colour record into a Dimensions result. Every reader moves the one shared
 * stream forward, so callers must call them in the order the fields appear in the data. The
 * integer readers build values byte by byte with the lowest byte first. The unit readers pick a
 * 16-bit or 32-bit field and a divisor from their argument. readEntry combines these readers with
 * the CdrPalettes lookup tables to pack a colour into an int.
 */
package app.format.binary;

import app.palette.CdrPalettes;
import error.InvalidPrecisionException;
import app.array2.ByteConverter;
import app.file.ByteStream;
import imaging.geometry2.Dimensions;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.DisposableResource;

/**
 * Wraps one stream for its whole life, and disposal closes that stream only when ownership was
 * granted at construction.
 */
public class BinaryReader extends DisposableResource {
   /**
    * The one stream all readers share. Every read moves its position, so this reader has no
    * position of its own.
    */
   private final ByteStream source;
   /**
    * Stays false unless the two-argument constructor sets it. It decides whether releaseResources
    * disposes the stream.
    */
   private boolean ownsSource;

   /**
    * Borrows the stream. Disposing this reader leaves the stream open, because ownsSource keeps
    * its default of false.
    */
   public BinaryReader(ByteStream source) {
      this.source = source;
   }

   /**
    * Passing true hands the stream to this reader, so disposing the reader also disposes the
    * stream.
    */
   public BinaryReader(ByteStream source, boolean ownsSource) {
      this(source);
      this.ownsSource = ownsSource;
   }

   /**
    * Allocates a new array of exactly count bytes for every call. A negative count makes the array
    * allocation throw before anything is read.
    */
   public final byte[] readBytes(int count) {
      byte[] bytes = new byte[count];
      this.source.readBytes(bytes, 0, count);
      return bytes;
   }

   /**
    * Reads eight bytes and has ByteConverter decode them from offset 0. The byte order is whatever
    * ByteConverter.readDouble uses.
    */
   public final double readDouble() {
      byte[] bytes = new byte[8];
      this.source.readBytes(bytes, 0, 8);
      return ByteConverter.readDouble(bytes, 0);
   }

   /**
    * Reports the end one byte early. With length 10, position 9 already returns true, so a caller
    * checking this before readByte never reads the last byte.
    */
   public final boolean atEnd() {
      return this.source.position2() >= this.source.length3() - 1L;
   }

   /**
    * Builds a signed 32-bit value with bytes[0] as the lowest byte. Each byte is masked with 255
    * first, so its sign bit does not spread into the higher bytes.
    */
   public final int readInt() {
      byte[] bytes = new byte[4];
      this.source.readBytes(bytes, 0, 4);
      // Example: bytes 01 02 03 04 give 0x04030201. If bytes[3] is 0x80 or above, the result is
      // negative.
      return ((bytes[3] & 255) << 24) | ((bytes[2] & 255) << 16) | ((bytes[1] & 255) << 8) | (bytes[0] & 255);
   }

   /**
    * Plain difference of length and position, without the one-byte margin that atEnd uses.
    */
   public final long remaining() {
      return this.source.length3() - this.source.position2();
   }

   /**
    * A unit of 16 reads a signed short divided by 1000. Any other non-zero unit reads an int
    * divided by 254000. A unit of 0 throws before any byte is consumed.
    */
   public final double readScaled(int unit) {
      if (unit == 0) {
         throw new InvalidPrecisionException();
      } else {
         double value;
         double divisor;
         // Examples: a short of 1500 gives 1.5, and an int of 508000 gives 2.0.
         if (unit == 16) {
            value = (double)this.readShort();
            divisor = 1000.0;
         } else {
            value = (double)this.readInt();
            divisor = 254000.0;
         }
         return value / divisor;
      }
   }

   /**
    * Unsigned 24-bit value, lowest byte first. Bytes FF FF FF give 16777215, never a negative
    * number.
    */
   public final int readUInt24() {
      byte[] bytes = this.readBytes(3);
      return ((bytes[2] & 255) << 16) | ((bytes[1] & 255) << 8) | (bytes[0] & 255);
   }

   /**
    * Splits the 32-bit word into a signed integer part (the high 16 bits) and a fraction (the low
    * 16 bits divided by 65535).
    */
   public final double readFixed() {
      int raw = this.readInt();
      // The short cast keeps the high half signed. A raw value of 0xFFFF0000 gives an integer part
      // of -1, so the result is -1.0.
      short integerPart = (short)(int)(((long)raw & 4294901760L & 4294967295L) >> 16);
      // Example: a raw value of 0x00018000 gives an integer part of 1 and a fraction of 32768, so
      // the result is about 1.50001.
      int fractionPart = raw & '\uffff';
      return (double)integerPart + (double)fractionPart / 65535.0;
   }

   /**
    * Reads eight bytes and decodes them with ByteConverter.readLongValue from offset 0.
    */
   public final long readLong() {
      byte[] bytes = new byte[8];
      this.source.readBytes(bytes, 0, 8);
      return ByteConverter.readLongValue(bytes, 0);
   }

   /**
    * Exposes the shared stream itself, so seeking on it directly moves the position seen by every
    * reader here.
    */
   public final ByteStream getSource() {
      return this.source;
   }

   /**
    * Same eight-byte read and the same ByteConverter call as readLong.
    */
   public final long readLongValue() {
      byte[] bytes = new byte[8];
      this.source.readBytes(bytes, 0, 8);
      return ByteConverter.readLongValue(bytes, 0);
   }

   /**
    * Fills part of a caller's buffer and passes on the count the stream returns.
    */
   public final int readInto(byte[] buffer, int offset, int count) {
      return this.source.readBytes(buffer, offset, count);
   }

   /**
    * Little-endian 16-bit value. The cast to short makes values of 0x8000 and above negative, and
    * callers that widen the result to int sign-extend it.
    */
   public final short readShort() {
      byte[] bytes = new byte[2];
      this.source.readBytes(bytes, 0, 2);
      return (short)(((bytes[1] & 255) << 8) | (bytes[0] & 255));
   }

   /**
    * Delegates to readIntBySize, so the same rules apply: a unit of 0 throws and a unit of 16
    * reads a short.
    */
   public final int readSizedInt(int unit) {
      return this.readIntBySize(unit);
   }

   /**
    * Turns a stored angle into radians. The stored value divided by the divisor gives a fraction
    * of π.
    */
   public final double readAngle(int unit) {
      if (unit == 0) {
         throw new InvalidPrecisionException();
      } else {
         double value;
         double divisor;
         // Examples: a short of 900 gives 900 / 1800 × π = π/2, and an int of 90000000 gives
         // 90000000 / 1.8E8 × π, also π/2.
         if (unit == 16) {
            value = (double)this.readShort();
            divisor = 1800.0;
         } else {
            value = (double)this.readInt();
            divisor = 1.8E8;
         }
         // A unit of 0 throws, as in readScaled, before any byte is read.
         return value / divisor * 3.141592653589793;
      }
   }

   /**
    * Narrows the stream's readByte result to a signed byte. Callers that need 0..255 mask with
    * 255, as readEntry does.
    */
   public final byte readByte() {
      return (byte)this.source.readByte();
   }

   /**
    * Before version 1500 the format follows the unit rules of readScaled. From 1500 on it always
    * reads an eight-byte double divided by 254000, and the unit is ignored. Example: a double of
    * 254000 gives 1.0.
    */
   public final double readMeasure(int version, int unit) {
      return version < 1500 ? this.readScaled(unit) : this.readDouble() / 254000.0;
   }

   /**
    * Called on disposal. It disposes the stream only when this reader owns it, so a borrowed
    * stream stays usable by others.
    */
   @Override
   protected final void releaseResources() {
      if (this.ownsSource) {
         this.source.dispose();
      }

   }

   /**
    * Decodes one colour record whose layout depends on version. It returns a Dimensions with
    * height set to an item count and stride set to a packed colour int. The count is read from the
    * data and may be replaced by 2, 5 or 18 to mark how the stride was packed.
    */
   public final Dimensions readEntry(int version) {
      int itemCount;
      int elementType = 0;

      // Version 500 and up starts with a short count, which selects palette, library or plain
      // layouts.
      if (version >= 500) {
         itemCount = this.readShort();
         // From version 1300 a count of 1 is treated the same as 25, so it takes the palette
         // branch with a palette type field.
         if (itemCount == 1 && version >= 1300) {
            itemCount = 25;
         }

         // A count of 30 has no type field and no seek, and it uses the RGB table of case 30. A
         // count of 25 reads the type, then calls seek(4, 1) before the index and tint.
         if (itemCount == 25 || itemCount == 30) {
            // Palette colour: palette type, index into the palette tables and tint in percent
            short paletteType = 30;
            if (itemCount != 30) {
               paletteType = this.readShort();
               this.source.seek(4L, 1);
            }
            // Widened from a short, so a negative index fails every "> 0" guard below and the
            // colour channels keep their defaults.
            int paletteIndex = this.readShort();
            short tint = this.readShort();
            byte cyan = 0;
            byte magenta = 0;
            byte yellow = 0;
            // Black starts at 100 and the other channels at 0. When the index is out of range for
            // a CMYK palette, the colour comes out as black 100 scaled by the tint.
            byte black = 100;
            byte red = 0;
            byte green = 0;
            byte blue = 0;
            int directValue = 0;

            switch (paletteType) {
            case 3:
               // One-based tables: index 1 reads element 0. The index must be within every channel
               // table, or all four channels keep their defaults.
               if (paletteIndex > 0 && paletteIndex <= CdrPalettes.PALETTE_1903_C.length &&
                   paletteIndex <= CdrPalettes.PALETTE_1903_M.length &&
                   paletteIndex <= CdrPalettes.PALETTE_1903_Y.length &&
                   paletteIndex <= CdrPalettes.PALETTE_1903_K.length) {
                  cyan = CdrPalettes.PALETTE_1903_C[paletteIndex - 1];
                  magenta = CdrPalettes.PALETTE_1903_M[paletteIndex - 1];
                  yellow = CdrPalettes.PALETTE_1903_Y[paletteIndex - 1];
                  black = CdrPalettes.PALETTE_1903_K[paletteIndex - 1];
               }
               break;
            case 17:
               if (paletteIndex > 0 && paletteIndex <= CdrPalettes.PALETTE_1911_C.length &&
                   paletteIndex <= CdrPalettes.PALETTE_1911_M.length &&
                   paletteIndex <= CdrPalettes.PALETTE_1911_Y.length &&
                   paletteIndex <= CdrPalettes.PALETTE_1911_K.length) {
                  cyan = CdrPalettes.PALETTE_1911_C[paletteIndex - 1];
                  magenta = CdrPalettes.PALETTE_1911_M[paletteIndex - 1];
                  yellow = CdrPalettes.PALETTE_1911_Y[paletteIndex - 1];
                  black = CdrPalettes.PALETTE_1911_K[paletteIndex - 1];
               }
               break;
            case 18:
               if (paletteIndex > 0 && paletteIndex <= CdrPalettes.PALETTE_1912_C.length &&
                   paletteIndex <= CdrPalettes.PALETTE_1912_M.length &&
                   paletteIndex <= CdrPalettes.PALETTE_1912_Y.length &&
                   paletteIndex <= CdrPalettes.PALETTE_1912_K.length) {
                  cyan = CdrPalettes.PALETTE_1912_C[paletteIndex - 1];
                  magenta = CdrPalettes.PALETTE_1912_M[paletteIndex - 1];
                  yellow = CdrPalettes.PALETTE_1912_Y[paletteIndex - 1];
                  black = CdrPalettes.PALETTE_1912_K[paletteIndex - 1];
               }
               break;
            case 8:
               if (paletteIndex > 0 && paletteIndex <= CdrPalettes.PALETTE_1908_C.length &&
                   paletteIndex <= CdrPalettes.PALETTE_1908_M.length &&
                   paletteIndex <= CdrPalettes.PALETTE_1908_Y.length &&
                   paletteIndex <= CdrPalettes.PALETTE_1908_K.length) {
                  cyan = CdrPalettes.PALETTE_1908_C[paletteIndex - 1];
                  magenta = CdrPalettes.PALETTE_1908_M[paletteIndex - 1];
                  yellow = CdrPalettes.PALETTE_1908_Y[paletteIndex - 1];
                  black = CdrPalettes.PALETTE_1908_K[paletteIndex - 1];
               }
               break;
            case 9:
               // LAB entry, packed directly as the colour value
               if (paletteIndex > 0 && paletteIndex <= CdrPalettes.PALETTE_1909_L.length &&
                   paletteIndex <= CdrPalettes.PALETTE_1909_A.length &&
                   paletteIndex <= CdrPalettes.PALETTE_1909_B.length) {
                  directValue = ((CdrPalettes.PALETTE_1909_B[paletteIndex - 1] & 255) << 8 |
                        (CdrPalettes.PALETTE_1909_A[paletteIndex - 1] & 255)) << 8;
                  directValue = directValue | (CdrPalettes.PALETTE_1909_L[paletteIndex - 1] & 255);
               }
               break;
            case 10:
               if (paletteIndex > 0 && paletteIndex <= CdrPalettes.PALETTE_190A_C.length &&
                   paletteIndex <= CdrPalettes.PALETTE_190A_M.length &&
                   paletteIndex <= CdrPalettes.PALETTE_190A_Y.length &&
                   paletteIndex <= CdrPalettes.PALETTE_190A_K.length) {
                  cyan = CdrPalettes.PALETTE_190A_C[paletteIndex - 1];
                  magenta = CdrPalettes.PALETTE_190A_M[paletteIndex - 1];
                  yellow = CdrPalettes.PALETTE_190A_Y[paletteIndex - 1];
                  black = CdrPalettes.PALETTE_190A_K[paletteIndex - 1];
               }
               break;
            case 11:
               if (paletteIndex > 0 && paletteIndex <= CdrPalettes.PALETTE_190B_C.length &&
                   paletteIndex <= CdrPalettes.PALETTE_190B_M.length &&
                   paletteIndex <= CdrPalettes.PALETTE_190B_Y.length &&
                   paletteIndex <= CdrPalettes.PALETTE_190B_K.length) {
                  cyan = CdrPalettes.PALETTE_190B_C[paletteIndex - 1];
                  magenta = CdrPalettes.PALETTE_190B_M[paletteIndex - 1];
                  yellow = CdrPalettes.PALETTE_190B_Y[paletteIndex - 1];
                  black = CdrPalettes.PALETTE_190B_K[paletteIndex - 1];
               }
               break;
            case 20:
               if (paletteIndex > 0 && paletteIndex <= CdrPalettes.PALETTE_1914_C.length &&
                   paletteIndex <= CdrPalettes.PALETTE_1914_M.length &&
                   paletteIndex <= CdrPalettes.PALETTE_1914_Y.length &&
                   paletteIndex <= CdrPalettes.PALETTE_1914_K.length) {
                  cyan = CdrPalettes.PALETTE_1914_C[paletteIndex - 1];
                  magenta = CdrPalettes.PALETTE_1914_M[paletteIndex - 1];
                  yellow = CdrPalettes.PALETTE_1914_Y[paletteIndex - 1];
                  black = CdrPalettes.PALETTE_1914_K[paletteIndex - 1];
               }
               break;
            case 21:
               if (paletteIndex > 0 && paletteIndex <= CdrPalettes.PALETTE_1915_C.length &&
                   paletteIndex <= CdrPalettes.PALETTE_1915_M.length &&
                   paletteIndex <= CdrPalettes.PALETTE_1915_Y.length &&
                   paletteIndex <= CdrPalettes.PALETTE_1915_K.length) {
                  cyan = CdrPalettes.PALETTE_1915_C[paletteIndex - 1];
                  magenta = CdrPalettes.PALETTE_1915_M[paletteIndex - 1];
                  yellow = CdrPalettes.PALETTE_1915_Y[paletteIndex - 1];
                  black = CdrPalettes.PALETTE_1915_K[paletteIndex - 1];
               }
               break;
            case 22:
               if (paletteIndex > 0 && paletteIndex <= CdrPalettes.PALETTE_1916_C.length &&
                   paletteIndex <= CdrPalettes.PALETTE_1916_M.length &&
                   paletteIndex <= CdrPalettes.PALETTE_1916_Y.length &&
                   paletteIndex <= CdrPalettes.PALETTE_1916_K.length) {
                  cyan = CdrPalettes.PALETTE_1916_C[paletteIndex - 1];
                  magenta = CdrPalettes.PALETTE_1916_M[paletteIndex - 1];
                  yellow = CdrPalettes.PALETTE_1916_Y[paletteIndex - 1];
                  black = CdrPalettes.PALETTE_1916_K[paletteIndex - 1];
               }
               break;
            case 23:
               if (paletteIndex > 0 && paletteIndex <= CdrPalettes.PALETTE_1917_C.length &&
                   paletteIndex <= CdrPalettes.PALETTE_1917_M.length &&
                   paletteIndex <= CdrPalettes.PALETTE_1917_Y.length &&
                   paletteIndex <= CdrPalettes.PALETTE_1917_K.length) {
                  cyan = CdrPalettes.PALETTE_1917_C[paletteIndex - 1];
                  magenta = CdrPalettes.PALETTE_1917_M[paletteIndex - 1];
                  yellow = CdrPalettes.PALETTE_1917_Y[paletteIndex - 1];
                  black = CdrPalettes.PALETTE_1917_K[paletteIndex - 1];
               }
               break;
            case 26:
               // These tables are indexed from zero
               if (paletteIndex >= 0 && paletteIndex < CdrPalettes.PALETTE_191A_C.length &&
                   paletteIndex < CdrPalettes.PALETTE_191A_M.length &&
                   paletteIndex < CdrPalettes.PALETTE_191A_Y.length &&
                   paletteIndex < CdrPalettes.PALETTE_191A_K.length) {
                  cyan = CdrPalettes.PALETTE_191A_C[paletteIndex];
                  magenta = CdrPalettes.PALETTE_191A_M[paletteIndex];
                  yellow = CdrPalettes.PALETTE_191A_Y[paletteIndex];
                  black = CdrPalettes.PALETTE_191A_K[paletteIndex];
               }
               break;
            case 27:
               // As with case 26, these zero-based tables check both bounds.
               if (paletteIndex >= 0 && paletteIndex < CdrPalettes.PALETTE_191B_C.length &&
                   paletteIndex < CdrPalettes.PALETTE_191B_M.length &&
                   paletteIndex < CdrPalettes.PALETTE_191B_Y.length &&
                   paletteIndex < CdrPalettes.PALETTE_191B_K.length) {
                  cyan = CdrPalettes.PALETTE_191B_C[paletteIndex];
                  magenta = CdrPalettes.PALETTE_191B_M[paletteIndex];
                  yellow = CdrPalettes.PALETTE_191B_Y[paletteIndex];
                  black = CdrPalettes.PALETTE_191B_K[paletteIndex];
               }
               break;
            case 28:
               if (paletteIndex >= 0 && paletteIndex < CdrPalettes.PALETTE_191C_C.length &&
                   paletteIndex < CdrPalettes.PALETTE_191C_M.length &&
                   paletteIndex < CdrPalettes.PALETTE_191C_Y.length &&
                   paletteIndex < CdrPalettes.PALETTE_191C_K.length) {
                  cyan = CdrPalettes.PALETTE_191C_C[paletteIndex];
                  magenta = CdrPalettes.PALETTE_191C_M[paletteIndex];
                  yellow = CdrPalettes.PALETTE_191C_Y[paletteIndex];
                  black = CdrPalettes.PALETTE_191C_K[paletteIndex];
               }
               break;
            case 29:
               if (paletteIndex >= 0 && paletteIndex < CdrPalettes.PALETTE_191D_C.length &&
                   paletteIndex < CdrPalettes.PALETTE_191D_M.length &&
                   paletteIndex < CdrPalettes.PALETTE_191D_Y.length &&
                   paletteIndex < CdrPalettes.PALETTE_191D_K.length) {
                  cyan = CdrPalettes.PALETTE_191D_C[paletteIndex];
                  magenta = CdrPalettes.PALETTE_191D_M[paletteIndex];
                  yellow = CdrPalettes.PALETTE_191D_Y[paletteIndex];
                  black = CdrPalettes.PALETTE_191D_K[paletteIndex];
               }
               break;
            // RGB tables, one-based like the CMYK ones. An index that fails the guard leaves red,
            // green and blue at 0.
            case 30:
               if (paletteIndex > 0 && paletteIndex <= CdrPalettes.PALETTE_191E_R.length &&
                   paletteIndex <= CdrPalettes.PALETTE_191E_G.length &&
                   paletteIndex <= CdrPalettes.PALETTE_191E_B.length) {
                  red = CdrPalettes.PALETTE_191E_R[paletteIndex - 1];
                  green = CdrPalettes.PALETTE_191E_G[paletteIndex - 1];
                  blue = CdrPalettes.PALETTE_191E_B[paletteIndex - 1];
               }
               break;
            case 31:
               if (paletteIndex > 0 && paletteIndex <= CdrPalettes.PALETTE_191F_R.length &&
                   paletteIndex <= CdrPalettes.PALETTE_191F_G.length &&
                   paletteIndex <= CdrPalettes.PALETTE_191F_B.length) {
                  red = CdrPalettes.PALETTE_191F_R[paletteIndex - 1];
                  green = CdrPalettes.PALETTE_191F_G[paletteIndex - 1];
                  blue = CdrPalettes.PALETTE_191F_B[paletteIndex - 1];
               }
               break;
            case 32:
               if (paletteIndex > 0 && paletteIndex <= CdrPalettes.PALETTE_1920_R.length &&
                   paletteIndex <= CdrPalettes.PALETTE_1920_G.length &&
                   paletteIndex <= CdrPalettes.PALETTE_1920_B.length) {
                  red = CdrPalettes.PALETTE_1920_R[paletteIndex - 1];
                  green = CdrPalettes.PALETTE_1920_G[paletteIndex - 1];
                  blue = CdrPalettes.PALETTE_1920_B[paletteIndex - 1];
               }
               break;
            case 35:
               if (paletteIndex > 0 && paletteIndex <= CdrPalettes.PALETTE_1923_C.length &&
                   paletteIndex <= CdrPalettes.PALETTE_1923_M.length &&
                   paletteIndex <= CdrPalettes.PALETTE_1923_Y.length &&
                   paletteIndex <= CdrPalettes.PALETTE_1923_K.length) {
                  cyan = CdrPalettes.PALETTE_1923_C[paletteIndex - 1];
                  magenta = CdrPalettes.PALETTE_1923_M[paletteIndex - 1];
                  yellow = CdrPalettes.PALETTE_1923_Y[paletteIndex - 1];
                  black = CdrPalettes.PALETTE_1923_K[paletteIndex - 1];
               }
               break;
            case 36:
               if (paletteIndex > 0 && paletteIndex <= CdrPalettes.PALETTE_1924_C.length &&
                   paletteIndex <= CdrPalettes.PALETTE_1924_M.length &&
                   paletteIndex <= CdrPalettes.PALETTE_1924_Y.length &&
                   paletteIndex <= CdrPalettes.PALETTE_1924_K.length) {
                  cyan = CdrPalettes.PALETTE_1924_C[paletteIndex - 1];
                  magenta = CdrPalettes.PALETTE_1924_M[paletteIndex - 1];
                  yellow = CdrPalettes.PALETTE_1924_Y[paletteIndex - 1];
                  black = CdrPalettes.PALETTE_1924_K[paletteIndex - 1];
               }
               break;
            case 37:
               if (paletteIndex > 0 && paletteIndex <= CdrPalettes.PALETTE_1925_C.length &&
                   paletteIndex <= CdrPalettes.PALETTE_1925_M.length &&
                   paletteIndex <= CdrPalettes.PALETTE_1925_Y.length &&
                   paletteIndex <= CdrPalettes.PALETTE_1925_K.length) {
                  cyan = CdrPalettes.PALETTE_1925_C[paletteIndex - 1];
                  magenta = CdrPalettes.PALETTE_1925_M[paletteIndex - 1];
                  yellow = CdrPalettes.PALETTE_1925_Y[paletteIndex - 1];
                  black = CdrPalettes.PALETTE_1925_K[paletteIndex - 1];
               }
               break;
            default:
               // Unknown palette: index and tint carry the value themselves
               directValue = paletteIndex | tint << 16;
               break;
            }

            // The second switch packs the looked-up channels into elementType and replaces
            // itemCount with a code for the packing used. The codes are 18 for LAB, 5 for RGB and
            // 2 for CMYK. Unknown types keep their original count.
            switch (paletteType) {
            case 9:
               // Packed as B << 16 | A << 8 | L. An index that failed the guard leaves 0, but the
               // count still becomes 18.
               itemCount = 18;
               elementType = directValue;
               break;
            case 30:
            case 31:
            case 32: {
               // RGB entries are blended towards white by the tint
               itemCount = 5;
               // Each RGB channel becomes (channel × tint + (100 − tint) × 255) / 100. Example:
               // red 200 at tint 50 gives (10000 + 12750) / 100 = 227. Tint 100 keeps the channel
               // as it is, and tint 0 gives 255.
               int white = (100 - tint) * 255;
               int scaledGreen = (green & 255) * tint + white;
               int scaledBlue = tint * (blue & 255) + white;
               // Packed as R << 16 | G << 8 | B. Each channel is masked to 8 bits, so a tint above
               // 100 wraps instead of saturating.
               elementType = ((((red & 255) * tint + white) / 100 & 255) << 8
                     | scaledGreen / 100 & 255) << 8 | scaledBlue / 100 & 255;
               break;
            }
            case 3:
            case 17:
            case 18:
            case 8:
            case 10:
            case 11:
            case 20:
            case 21:
            case 22:
            case 23:
            case 26:
            case 27:
            case 28:
            case 29:
            case 35:
            case 36:
            case 37: {
               // CMYK entries are scaled by the tint
               itemCount = 2;
               // Integer division truncates. Example: cyan 255 at tint 33 gives 8415 / 100 = 84.
               int scaledCyan = (cyan & 255) * tint / 100;
               int scaledMagenta = (magenta & 255) * tint / 100;
               int scaledYellow = (yellow & 255) * tint / 100;
               // Packed as K << 24 | Y << 16 | M << 8 | C, with black in the top byte, so a high
               // black value makes the int negative.
               elementType = (((tint * (black & 255) / 100 & 255) << 8 | scaledYellow & 255) << 8
                     | scaledMagenta & 255) << 8 | scaledCyan & 255;
               break;
            }
            default:
               // Reached only for types without a lookup table. Here directValue holds the index
               // in the low bits and the tint shifted left by 16, and itemCount stays 25 or 30.
               elementType = directValue;
               break;
            }
         } else if (itemCount == 9) {
            // Library colour: LAB tables, other libraries carry the value directly
            short libraryType = this.readShort();
            this.source.seek(4L, 1);
            // Same order as the palette branch: type, a seek of 4 with origin 1, then the index
            // and a second short.
            short libraryIndex = this.readShort();
            short highWord = this.readShort();
            switch (libraryType) {
            case 12:
               // One-based LAB tables, packed as B << 16 | A << 8 | L, the same layout as palette
               // type 9.
               if (libraryIndex > 0 && libraryIndex <= CdrPalettes.PALETTE_0E0C_L.length &&
                   libraryIndex <= CdrPalettes.PALETTE_0E0C_A.length &&
                   libraryIndex <= CdrPalettes.PALETTE_0E0C_B.length) {
                  elementType = ((CdrPalettes.PALETTE_0E0C_B[libraryIndex - 1] & 255) << 8
                        | CdrPalettes.PALETTE_0E0C_A[libraryIndex - 1] & 255) << 8
                        | CdrPalettes.PALETTE_0E0C_L[libraryIndex - 1] & 255;
               }
               break;
            case 24:
               if (libraryIndex > 0 && libraryIndex <= CdrPalettes.PALETTE_0E18_L.length &&
                   libraryIndex <= CdrPalettes.PALETTE_0E18_A.length &&
                   libraryIndex <= CdrPalettes.PALETTE_0E18_B.length) {
                  elementType = ((CdrPalettes.PALETTE_0E18_B[libraryIndex - 1] & 255) << 8
                        | CdrPalettes.PALETTE_0E18_A[libraryIndex - 1] & 255) << 8
                        | CdrPalettes.PALETTE_0E18_L[libraryIndex - 1] & 255;
               }
               break;
            case 33:
               if (libraryIndex > 0 && libraryIndex <= CdrPalettes.PALETTE_0E21_L.length &&
                   libraryIndex <= CdrPalettes.PALETTE_0E21_A.length &&
                   libraryIndex <= CdrPalettes.PALETTE_0E21_B.length) {
                  elementType = ((CdrPalettes.PALETTE_0E21_B[libraryIndex - 1] & 255) << 8
                        | CdrPalettes.PALETTE_0E21_A[libraryIndex - 1] & 255) << 8
                        | CdrPalettes.PALETTE_0E21_L[libraryIndex - 1] & 255;
               }
               break;
            case 34:
               if (libraryIndex > 0 && libraryIndex <= CdrPalettes.PALETTE_0E22_L.length &&
                   libraryIndex <= CdrPalettes.PALETTE_0E22_A.length &&
                   libraryIndex <= CdrPalettes.PALETTE_0E22_B.length) {
                  elementType = ((CdrPalettes.PALETTE_0E22_B[libraryIndex - 1] & 255) << 8
                        | CdrPalettes.PALETTE_0E22_A[libraryIndex - 1] & 255) << 8
                        | CdrPalettes.PALETTE_0E22_L[libraryIndex - 1] & 255;
               }
               break;
            default:
               // Unknown library: the second short fills the upper half. A negative index is
               // sign-extended from its short and sets every upper bit as well.
               elementType = highWord << 16 | libraryIndex;
               break;
            }

            // Only the four table-backed libraries switch the count to 18, even when their index
            // failed the guard. Unknown libraries keep the count of 9.
            if (libraryType == 12 || libraryType == 24 || libraryType == 33 || libraryType == 34) {
               itemCount = 18;
            }
         } else {
            // Any other count: seek(6, 1), then a raw int used as the colour value unchanged.
            this.source.seek(6L, 1);
            elementType = this.readInt();
         }
      } else if (version >= 400) {
         itemCount = this.readShort();
         // Only the low 8 bits of this short are kept, and they become the lowest byte of the
         // result.
         short lowByte = this.readShort();
         // The next three shorts supply the upper bytes, in reading order
         elementType = (this.readShort() & 255 | (this.readShort() & 255 | (this.readShort() & 255) << 8) << 8) << 8
               | lowByte & 255;
         // Called after the five shorts, so the next read starts after this record.
         this.source.seek(6L, 1);
      } else {
         // Versions below 400 store the count as one unsigned byte followed by a four-byte colour
         // value.
         itemCount = this.readByte() & 255;
         elementType = this.readInt();
      }

      // The three version branches all end here, so both fields are always set, including on the
      // fallback paths.
      Dimensions result = new Dimensions();
      result.setHeight(itemCount);
      result.setStride(elementType);
      return result;
   }

   /**
    * Picks the field width from the unit: 16 reads a sign-extended short, and any other non-zero
    * value reads an int. Zero throws before any read, so the stream does not move.
    */
   public final int readIntBySize(int unit) {
      if (unit == 0) {
         throw new InvalidPrecisionException();
      }
      if (unit == 16) {
         return this.readShort();
      }
      return this.readInt();
   }

}
