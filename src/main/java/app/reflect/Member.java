/*
 * Abstract base for a reflected member: subclasses report its name, type, member kind, declaring
 * type and annotations, and answer annotation queries by JavaType with an inherit flag. The
 * protected constructor allows instances only through subclasses.
 */
package app.reflect;

import app.array2.JavaType;

import java.lang.annotation.Annotation;

@image.png.util.Registered
public abstract class Member implements MemberInfo
{
	protected Member()
	{
		// blocks public access.
	}

	public abstract JavaType getType();
	/**
	 * Returns the name of the member. Each member kind overrides this or getName4, and each of the
	 * two gives the one it overrides.
	 */
	public String getName()
	{
		return getName4();
	}

	/** As getName. */
	public String getName4()
	{
		return getName();
	}
	/**
	 * Returns custom attributes of type
	 * <code>attributeType</code> applied to this element.
	 */
	public abstract Object[] getAnnotationsOf(JavaType attributeType, boolean inherit);

	public abstract int getMemberType();

	/** The member type under the name most callers use: 1 constructor, 2 event, 4 field, 8 method, 16 property. */
	public int getKind() {
		return getMemberType();
	}

	/**
	 * Checks whether element has a custom annotation applied of type
	 * <code>attributeType</code>.
	 */
	public abstract boolean isAnnotatedWith(JavaType attributeType, boolean inherit);
	
	/** Returns class which declares this member. */
	public abstract JavaType getDeclaringType();
	/** Returns custom attributes applied on this object. */
	public abstract Annotation[] getAnnotations();
}
