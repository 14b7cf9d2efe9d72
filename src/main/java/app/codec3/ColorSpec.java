/*
 * Holds a type, color and width and converts them to and from two byte layouts. The compact 8-byte
 * form, handled by readFrom and writeTo, is a short type, a 4-byte color and a short width. The
 * 12-byte form, handled by readExtended and writeExtended, uses three 4-byte values. createPaint
 * turns the type into a DrawOperation, and DEFAULT is a type-1 black instance.
 */
package app.codec3;

import app.colormap.ByteCodec;
import app.image.bmp.DrawOperation;
import app.image.bmp.PatternFill;
import app.image.bmp.SolidFill;

import java.awt.Color;

public class ColorSpec {

	 public final static ColorSpec DEFAULT;
	 private int width;
	 
	 private Color color;
	 
	 private int type;

	 public 
	 ColorSpec() { 
			 }


	  public ColorSpec(int  nWidth , Color color, int type )
	    { 
		  this.width =  nWidth;
	      this.color = color;
	      this.type = type;
	   
	    }
	    public ColorSpec(Color localKInterface)
	    {
	      this.color = localKInterface;
	      this.type = 0;
	      this.width = 0;
	    }

	    /**
	     * Size of the compact form read by readFrom; getSize gives the 12-byte extended size.
	     */
	    public int getByteLength()
	    {
	      return 8;
	    }

	    /**
	     * The += inside the arguments moves cursor to offsets 2 and 6; the return is the 8-byte
	     * count, not a position.
	     */
	    public int readFrom(byte[] array, int cursor)
	    {
	      this.type = ByteCodec.readShort(array, cursor);
	      this.color = ByteCodec.readColor(array, cursor += 2);
	      this.width = ByteCodec.readShort(array, cursor += 4);
	      return 8;
	    }

	    /**
	     * Type 0 fills with the color, type 1 with a null color, and every other type builds a
	     * PatternFill from width and color.
	     */
	    public DrawOperation createPaint()
	    {
	      int i = this.type;
	      if (i == 0)
	        return new SolidFill(this.color);
	      if (i == 1)
	        return new SolidFill(null);
	      return new PatternFill(this.width, this.color);
	    }

	    public int getSize()
	    {
	      return 12;
	    }

	    /**
	     * Returns cursor + 8 as an absolute position, unlike readFrom's count.
	     */
	    public int writeTo(byte[] array, int cursor)
	    {
	      ByteCodec.writeShort(array, cursor, (short)this.type);
	      ByteCodec.writeColor(array, cursor += 2, this.color);
	      ByteCodec.writeShort(array, cursor += 4,(short)this.width);
	      return cursor += 2;
	    }

	    public Color getColor()
	    {
	      return this.color;
	    }

	    public  int getType()
	    {
	      return this.type;
	    }

	    @Override
	    public boolean equals( Object other)
	    {
	    	if (other == null) return false;
	    	if (!( other instanceof ColorSpec)) return false;
	    	
	      ColorSpec that = (ColorSpec)other;
	      if (this.type != that.type) return false;

	      // Reference check first lets two null colors match; otherwise equals on the non-null
	      // color decides.
	      if (this.color != that.color && (this.color == null || !this.color.equals(that.color))) return false;

	      if (this.width == that.width) return (true);
	      return (false);
	    }

	    @Override
	    public int hashCode()
	    {
	      // Example: type 1, null color, width 0 gives 31, then 13 * 31 = 403; equal objects agree
	      // on all three fields, so hashes match.
	      int i = 31 * this.type + (this.color == null ? 0 : this.color.hashCode());
	      return 13 * i + this.width;
	    }

	    /**
	     * Returns cursor + 12 as an absolute position, while readExtended returns the count 12.
	     */
	    public int writeExtended(byte[] array, int cursor)
	    {
	      ByteCodec.writeInt(array, cursor,  this.type);
	      ByteCodec.writeColor(array, cursor += 4,this. color);
	      ByteCodec.writeInt(array, cursor += 4, this.width);
	      return cursor += 4;
	    }

	    public int readExtended(byte[] array, int cursor)
	    {
	      this.type = ByteCodec.readInt(array, cursor);
	      this.color = ByteCodec.readColor(array, cursor += 4);
	      this.width = ByteCodec.readInt(array, cursor += 4);
	      return 12;
	    }

	    static
	    {
	      // Set in the static block because the final field needs an instance whose private fields
	      // are assigned after no-arg construction.
	      DEFAULT = new ColorSpec();
	      DEFAULT.type = 1;
	      DEFAULT.color = Color.black;
	      DEFAULT.width = 0;
	    }
}
