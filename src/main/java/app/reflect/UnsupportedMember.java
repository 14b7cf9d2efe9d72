/*
 * A member placeholder with a null type and name and slot 0, whose declaring type cannot be read.
 */
package app.reflect;

import app.array2.JavaType;

import java.lang.annotation.Annotation;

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

	/** A placeholder stands for no element, so it carries no annotations. */
	@Override
	public Annotation[] getAnnotations()
	{
            return new Annotation[0];
	}

	@Override
	public Object[] getAnnotationsOf(JavaType attributeType, boolean inherit)
	{
            return new Object[0];
	}

	@Override
	public boolean isAnnotatedWith(JavaType attributeType, boolean inherit)
	{
            return false;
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
