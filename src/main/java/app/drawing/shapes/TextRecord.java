/*
 * Parses a font description of five shorts, eight style bytes and a name of up to 32 bytes into a
 * StyleKey, which draw sets on the renderer as a WmfFont. The full payload is also kept in
 * rawText, so write copies it back verbatim. The field-by-field path runs only when rawText is
 * null, as in a record not filled by read. The name ends up either as a String or as raw bytes in
 * StyleKey.data.
 */
package app.drawing.shapes;

import app.errors2.StorageException;

final class TextRecord extends MetaRecord {
   StyleKey font;
   private byte[] rawText;

   @Override
   public void read(byte[] buffer, int offset, int length) throws StorageException {
      StyleKey key = new StyleKey();
      this.font = key;
      key.height = RecordIO.readShort(buffer, offset);
      int pos = offset + 2;
      key.width = RecordIO.readShort(buffer, pos);
      pos += 2;
      // one value fills both fields; the following short is skipped
      key.escapement = key.orientation = RecordIO.readShort(buffer, pos);
      pos += 4;
      key.weight = RecordIO.readShort(buffer, pos);
      pos += 2;
      key.italic = buffer[pos++];
      key.underline = buffer[pos++];
      key.strikeOut = buffer[pos++];
      key.charSet = buffer[pos++];
      key.outPrecision = buffer[pos++];
      key.clipPrecision = buffer[pos++];
      key.quality = buffer[pos++];
      key.pitchAndFamily = buffer[pos++];
      // The name begins 18 bytes into the payload, after the five shorts and eight single-byte
      // fields.
      int nameStart = pos;

      // a negative byte means the name is not plain ASCII and is kept as raw bytes
      char[] nameChars = new char[32];
      int readPos = nameStart;
      int charIndex = 0;

      // Example: the bytes 0x41 0x42 0x00 stop the loop at charIndex 2 with nameChars still set,
      // and the terminator is stored in nameChars[2].
      while(true) {
         if(charIndex >= 32) {
            break;
         }

         if(buffer[readPos] < 0) {
            nameChars = null;
            break;
         }

         int nextPos = readPos + 1;
         nameChars[charIndex] = (char)buffer[readPos];
         if(nameChars[charIndex] == 0) {
            break;
         }

         ++charIndex;
         readPos = nextPos;
      }

      if(nameChars == null) {
         int byteCount;
         // Counts up to the first zero or 32 bytes, so a name holding any negative byte keeps
         // every byte before its terminator, ASCII ones included.
         for(byteCount = 0; byteCount < 32 && buffer[nameStart + byteCount] != 0; ++byteCount) {
            ;
         }

         key.data = new byte[byteCount];

         for(int i = 0; i < key.data.length; ++i) {
            key.data[i] = buffer[nameStart + i];
         }
      } else {
         int nameLength;
         for(nameLength = 0; nameLength < 32 && nameChars[nameLength] != 0; ++nameLength) {
            ;
         }

         // An unterminated 32-char name is used as is, and shorter ones are cut at the terminator,
         // so the example above becomes a 2-char string.
         if(nameLength < 32) {
            char[] trimmed = new char[nameLength];
            System.arraycopy(nameChars, 0, trimmed, 0, nameLength);
            nameChars = trimmed;
         }

         key.name = new String(nameChars);
      }

      // rawText is the whole record payload, not just the name.
      this.rawText = new byte[length];
      System.arraycopy(buffer, offset, this.rawText, 0, length);
   }

   @Override
   public void draw(Renderer renderer, DrawOptions options, int index) throws StorageException {
      renderer.createObject(new WmfFont(renderer, this.font));
      super.draw(renderer, options, index);
   }

   @Override
   public short getTypeCode() {
      return 763;
   }

   @Override
   protected int getDataSize() {
      // 50 is the size of the field-by-field layout: 10 bytes of shorts, 8 style bytes and a
      // 32-byte name slot.
      return this.rawText != null?this.rawText.length:50;
   }

   @Override
   protected Object clone() {
      TextRecord copy = new TextRecord();
      // The copy shares font and rawText with this record.
      copy.font = this.font;
      copy.rawText = this.rawText;
      return copy;
   }

   @Override
   public int write(byte[] buffer, int offset) {
      if(this.rawText != null) {
         System.arraycopy(this.rawText, 0, buffer, offset, this.rawText.length);
         return offset + this.rawText.length;
      } else {
         StyleKey key = this.font;
         RecordIO.writeShort(buffer, offset, (short)key.height);
         int pos = offset + 2;
         RecordIO.writeShort(buffer, pos, (short)key.width);
         pos += 2;
         RecordIO.writeShort(buffer, pos, (short)key.escapement);
         pos += 2;
         RecordIO.writeShort(buffer, pos, (short)key.orientation);
         pos += 2;
         RecordIO.writeShort(buffer, pos, (short)key.weight);
         pos += 2;
         buffer[pos++] = key.italic;
         buffer[pos++] = key.underline;
         buffer[pos++] = key.strikeOut;
         buffer[pos++] = key.charSet;
         buffer[pos++] = key.outPrecision;
         buffer[pos++] = key.clipPrecision;
         buffer[pos++] = key.quality;
         buffer[pos++] = key.pitchAndFamily;
         if(key.data != null) {
            System.arraycopy(key.data, 0, buffer, pos, key.data.length);
         } else {
            int nameLength = key.name.length();

            int i;
            for(i = 0; i < nameLength; ++i) {
               buffer[pos + i] = (byte)key.name.charAt(i);
            }

            // Only a name shorter than 32 gets a terminator; the name slot always advances the
            // position by 32, and bytes after the terminator keep whatever buffer already held.
            if(i < 32) {
               buffer[pos + i] = 0;
            }
         }

         return pos + 32;
      }
   }
}
