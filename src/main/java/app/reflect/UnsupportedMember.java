/*
 * A member placeholder with a null type and name and slot 0, whose declaring type cannot be read.
 */
package app.reflect;

import app.array2.JavaType;

public class UnsupportedMember extends EventMember
{

        @Override
	public JavaType getType()
	{
            return null;
	}

        @Override
	public String getName4()
	{
            return null;
	}

	public int getSlot()
	{
            return 0;
	}

        @Override
	public JavaType getDeclaringType()
        {
            // always fails with a NullPointerException
            throw null;
        }

}
