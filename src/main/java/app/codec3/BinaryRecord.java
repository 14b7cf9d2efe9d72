/*
 * Decodes and encodes one fixed-layout binary record. The record starts with a FontRecord header
 * of five ints, eight single bytes and a 32-character face name. A 64-character label and a
 * 32-character tag follow, and in the short layout a block of ints and ten reserved bytes comes
 * last. read fills the fields from a byte array and reports the bytes consumed. write lays the
 * same fields back out from current state, so it relies on read, or on fields set some other way,
 * having run first. Strings are UTF-16 units through ByteCodec, two bytes each, NUL-padded.
 */
package app.codec3;

import app.colormap.ByteCodec;

import java.util.Arrays;

public final  class  BinaryRecord {
	private String tag;
	
	/**
	 * Package-visible and replaced with a new FontRecord on every read; write dereferences it
	 * without a null check.
	 */
	FontRecord header;
    private String label;
    
    
    private int count;
    
    private int size;
    
    private int offset;
    
    /**
     * Always ten bytes after read, in either branch; write copies exactly ten from it.
     */
    private byte[] reserved;
    
    private int mode;
    
    private int kind;
    
    // reads cchString UTF-16 chars, cut at the first NUL
    private static String readFixedString(byte[] buff,int start, int  cchString)
	   {
			// Advances only its local start, so callers must add 2 * cchString themselves. For
			// example, chars A, B, NUL, C with cchString 4 give "AB", and a field with no NUL
			// keeps all cchString chars.
			char[] data = new char[cchString];
    		int i=0;
    		while (i< cchString) { data[i] = ByteCodec.readChar(buff,start); start++;start++;
    		     i++;}
    		int index = 0;;
    		while (index< cchString)  { 
    			if (data[index]== 0) { break;}
    			index ++;
    		}
    		if (index <cchString) {  char[] data2 = new char[index];
    		i = 0;
      		while (i< index) { data2[i] = data[i]; i++;}
      		data = data2;
    		}
    		return new String(data);
	   }

	  
	    /**
	     * Matches the 318 bytes write emits: 92 header bytes, 128 label, 64 tag, six 4-byte ints
	     * and ten reserved bytes; read's short layout reports 320 because of two extra trailing
	     * bytes.
	     */
	    public final int getSize() 
	    {
			return 318;
	    } 


		  /**
		   * Returns bytes consumed from i. That is 320 when at most 320 bytes remain from i,
		   * otherwise 348, since the long layout stops after a third 64-byte string.
		   */
		  public final int read( byte[] arrayOfByte1, int i)
		    {
		      int j = i;
		      this.header = new FontRecord();
		      this.header.size = ByteCodec.readInt(arrayOfByte1, j);
		      j += 4;
		      this.header.width = ByteCodec.readInt(arrayOfByte1, j);
		      j += 4;
		      this.header.height = ByteCodec.readInt(arrayOfByte1, j);
		      j += 4;
		      this.header.baseline = ByteCodec.readInt(arrayOfByte1, j);
		      j += 4;
		      this.header.weight = ByteCodec.readInt(arrayOfByte1, j);
		      j += 4;
		      this.header.italic = arrayOfByte1[j];
		      j++;
		      this.header.underline = arrayOfByte1[j];
		      j++;
		      this.header.strikeout = arrayOfByte1[j];
		      j++;
		      this.header.reserved1 = arrayOfByte1[j];
		      j++;
		      this.header.reserved2 = arrayOfByte1[j];
		      j++;
		      this.header.reserved3 = arrayOfByte1[j];
		      j++;
		      this.header.charset = arrayOfByte1[j];
		      j++;
		      this.header.pitch = arrayOfByte1[j];
		      j++;
		      // The face name spans 64 bytes starting at i + 28 (20 int bytes plus 8 single bytes)
		      // and is decoded inline the same way readFixedString works.
		      int cchString = 32;
		      char[] data = new char[cchString];
		      int i2 = 0; 
		      while (i2 < cchString)
		      {
		        data[i2] = ByteCodec.readChar(arrayOfByte1, j);
		        i2++;
		        j += 2;
		      }
		      i2 = 0;
		      while (i2 < cchString)
		      {
		        if (data[i2] == 0) break; 
		        i2++;
		      }
		      if (i2 < cchString)
		      {
		        char[] arrayOfChar2 = new char[i2];
		        for (int k = 0; k < i2; k++) arrayOfChar2[k] = data[k];
		        data = arrayOfChar2;
		      }
		      this.header.faceName = new String(data);
		      j -= i;
		      j += i;
		      this.reserved = new byte[10];
		      // a buffer of at most 320 bytes holds the numeric fields and reserved bytes
		      if (arrayOfByte1.length - i <= 320)
		      {
		        this.label = readFixedString(arrayOfByte1, j, 64);
		        j += 128;
		        this.tag = readFixedString(arrayOfByte1, j, 32);
		        j += 64;
		        this.size = ByteCodec.readInt(arrayOfByte1, j);
		        j += 4;
		        this.count = ByteCodec.readInt(arrayOfByte1, j);
		        j += 4;
		        this.kind = ByteCodec.readInt(arrayOfByte1, j);
		        // Moves eight bytes so the 4-byte slot after kind, which write fills with zero, is
		        // never read.
		        j += 8;
		        this.mode = ByteCodec.readInt(arrayOfByte1, j);
		        j += 4;
		        this.offset = ByteCodec.readInt(arrayOfByte1, j);
		        j += 4;
		        for (i2 = 0; i2 < 10; i2++)
		        {
		          this.reserved[i2] = arrayOfByte1[j];
		          j++;
		        }
		        j -= i;
		        // Net effect is j += 2, so the reported length is 320 while only 318 bytes were
		        // read.
		        j += i + 2;
		      }
		      else
		      {
		        this.label = readFixedString(arrayOfByte1, j, 64);
		        j += 128;
		        this.tag = readFixedString(arrayOfByte1, j, 32);
		        j += 64;
		        // Reads a third 32-character string only to move past it; its value is dropped,
		        // and size, count, kind, mode and offset keep their prior values.
		        readFixedString(arrayOfByte1, j, 32);
		        j += 64;
		        j -= i;
		        j += i;
		      }
		      return j - i;
		    }

	  /**
	   * Unlike read, returns the absolute end position i + 318 rather than a byte count. header,
	   * its faceName, label, tag and reserved must be non-null or a NullPointerException follows.
	   */
	  public final int write(byte[] arrayOfByte1, int i)
	    {
	      int j = i;
	      FontRecord localFont = this.header;
	      ByteCodec.writeInt(arrayOfByte1, j, localFont.size);
	      j += 4;
	      ByteCodec.writeInt(arrayOfByte1, j, localFont.width);
	      j += 4;
	      ByteCodec.writeInt(arrayOfByte1, j, localFont.height);
	      j += 4;
	      ByteCodec.writeInt(arrayOfByte1, j, localFont.baseline);
	      j += 4;
	      ByteCodec.writeInt(arrayOfByte1, j, localFont.weight);
	      j += 4;
	      arrayOfByte1[j] = localFont.italic;
	      j++;
	      arrayOfByte1[j] = localFont.underline;
	      j++;
	      arrayOfByte1[j] = localFont.strikeout;
	      j++;
	      arrayOfByte1[j] = localFont.reserved1;
	      j++;
	      arrayOfByte1[j] = localFont.reserved2;
	      j++;
	      arrayOfByte1[j] = localFont.reserved3;
	      j++;
	      arrayOfByte1[j] = localFont.charset;
	      j++;
	      arrayOfByte1[j] = localFont.pitch;
	      j++;
	      int i2;
	      // Names longer than 32 chars are cut; shorter ones get zero padding, e.g. a 5-char name
	      // writes 10 bytes then 54 zero bytes.
	      if (localFont.faceName.length() < 32)
	      {
	        i2 = localFont.faceName.length();
	      }
	      else
	      {
	        i2 = 32;
	      }
	      int i3;
	      for (i3 = 0; i3 < i2; i3++)
	      {
	        char c = localFont.faceName.charAt(i3);
	        ByteCodec.writeChar(arrayOfByte1, j, c);
	        j += 2;
	      }
	      if (i2 < 32)
	      {
	        int i4 = 32 - i2;
	        Arrays.fill(arrayOfByte1, j, j + (i4 << 1), (byte) 0);
	      }
	      // Shift binds looser than subtraction, so this adds (32 - i2) * 2, bringing the field to
	      // exactly 64 bytes.
	      j += (32 - i2 << 1);
	      int i5;
	      if (this.label.length() < 64)
	      {
	        i5 = this.label.length();
	      }
	      else
	      {
	        i5 = 64;
	      }
	      for (i3 = 0; i3 < i5; i3++)
	      {
	        char c = this.label.charAt(i3);
	        ByteCodec.writeChar(arrayOfByte1, j, c);
	        j += 2;
	      }
	      if (i5 < 64)
	      {
	        int i4 = 64 - i5;
	        Arrays.fill(arrayOfByte1, j, j + (i4 << 1), (byte) 0);
	      }
	      j += (64 - i5 << 1);
	      int i6 = 0;
	      if (this.tag.length() < 32)
	      {
	        i6 = this.tag.length();
	      }
	      else
	      {
	        i6 = 32;
	      }
	      for (i3 = 0; i3 < i6; i3++)
	      {
	        char c = this.tag.charAt(i3);
	        ByteCodec.writeChar(arrayOfByte1, j, c);
	        j += 2;
	      }
	      if (i6 < 32)
	      {
	        int i4 = 32 - i6;
	        Arrays.fill(arrayOfByte1, j, j + (i4 << 1), (byte) 0);
	      }
	      j += (32 - i6 << 1);
	      ByteCodec.writeInt(arrayOfByte1, j, this.size);
	      j += 4;
	      ByteCodec.writeInt(arrayOfByte1, j, this.count);
	      j += 4;
	      ByteCodec.writeInt(arrayOfByte1, j, this.kind);
	      j += 4;
	      // Fills the 4-byte gap that read steps over after kind.
	      ByteCodec.writeInt(arrayOfByte1, j, 0);
	      j += 4;
	      ByteCodec.writeInt(arrayOfByte1, j, this.mode);
	      j += 4;
	      ByteCodec.writeInt(arrayOfByte1, j, this.offset);
	      j += 4;
	      System.arraycopy(this.reserved, 0, arrayOfByte1, j, 10);
	      j += 10;
	      return j;
	    }
}
