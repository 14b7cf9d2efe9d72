/*
 * Abstract MemberInfo for a java.lang.reflect.Method, reporting modifier value 8 and, unless a
 * subclass overrides it, a null return type.
 */
package app.reflect.member;

import app.arrays.TypeInfo;

import java.lang.reflect.Method;

public abstract class MethodMember extends MemberInfo
{
    protected MethodMember()
    {
    }

    public abstract Method getMethod();

    public TypeInfo getReturnType()
    {
        return null;
    }

    @Override
    public int getModifiers()
    {
        return 8;
    }
}
