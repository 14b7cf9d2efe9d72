/*
 * Maps element classes between their boxed and primitive forms for the array, buffer and cache
 * code. resolve gives the primitive type of a wrapper class (Integer to int), so values of a boxed
 * type are kept in primitive arrays; objectify gives the wrapper class of a primitive type (int to
 * Integer). Any other class is returned unchanged.
 */
package app.ixtatro;

import app.reflection.TypeHelper;

import java.lang.invoke.MethodType;

public class ClassResolver
{
	public Class resolve(Class type)
	{
		Class primitive = TypeHelper.getPrimitiveType(type);
		return primitive == null || primitive == void.class ? type : primitive;
	}

	public Class objectify(Class type)
	{
		return type.isPrimitive() ? MethodType.methodType(type).wrap().returnType() : type;
	}
}
