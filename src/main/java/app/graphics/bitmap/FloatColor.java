/*
 * Holds four float components with value semantics: clone copies them into a new instance, and
 * equals and hashCode both compare the exact bit patterns of the floats, so the two always agree.
 */
package app.graphics.bitmap;

public class FloatColor
{
	public static FloatColor ZERO = new FloatColor(0f, 0f, 0f, 0f);
	
	float x;
	float y;
	float z;
	float w;
	
	public FloatColor()
	{
	}

	public FloatColor(float x, float y, float z, float w)
	{
		this.x = x;
		this.y = y;
		this.z = z;
		this.w = w;
	}
	
	@Override
	public FloatColor clone()
	{
		return new FloatColor(x,y,z,w);
	}

	@Override
	public boolean equals(Object o)
	{
		if (this == o)
		{
			return true;
		}
		if (o == null)
		{
			return false;
		}
		Class objClass = o.getClass();
		if (FloatColor.class != objClass)
		{
			return false;
		}
		FloatColor that = (FloatColor) o;
		// Comparing bits rather than using == makes NaN equal to NaN and keeps 0.0f and -0.0f
		// apart.
		if (Float.floatToIntBits(w) != Float.floatToIntBits(that.w))
		{
			return false;
		}
		if (Float.floatToIntBits(z) != Float.floatToIntBits(that.z))
		{
			return false;
		}
		if (Float.floatToIntBits(x) != Float.floatToIntBits(that.x))
		{
			return false;
		}
		if (Float.floatToIntBits(y) != Float.floatToIntBits(that.y))
		{
			return false;
		}
		return true;
	}

	@Override
	public int hashCode()
	{
		int result = 1;
		// Mixes the components in the same w, z, x, y order in which equals checks them.
		result = 31 * result + Float.floatToIntBits(w);
		result = 31 * result + Float.floatToIntBits(z);
		result = 31 * result + Float.floatToIntBits(x);
		result = 31 * result + Float.floatToIntBits(y);
		return result;
	}



}
