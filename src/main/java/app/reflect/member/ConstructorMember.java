/*
 * Base for members that stand for constructors, reporting modifier value 1 and naming themselves
 * ".ctor" or ".cctor" through the static fields. Subclasses supply the Constructor and invokeWith;
 * invokeWithArgs passes 0 and nulls for everything except the arguments. getTargetType always
 * throws NotImplementedException.
 */
package app.reflect.member;

import app.arrays.NotImplementedException;
import app.arrays.TypeInfo;
import app.text.collation.CultureInfo;

import java.lang.reflect.Constructor;

public abstract class ConstructorMember extends MemberInfo
{
    protected ConstructorMember()
    {
    }

    public abstract Constructor getConstructor();

    public abstract Object invokeWith(int i, Invoker invoker, Object aobj[], CultureInfo cultureInfo);

    public Object invokeWithArgs(Object aobj[])
    {
        return invokeWith(0, null, aobj, null);
    }

    /** invokeWithArgs, as ReflectInvoker and ObjectRecord call it. */
    public Object newInstance(Object aobj[])
    {
        return invokeWithArgs(aobj);
    }

    /** The wrapped Constructor, as getConstructor. */
    public Constructor getRawConstructor()
    {
        return getConstructor();
    }

    @Override
    public int getModifiers()
    {
        return 1;
    }

    @Override
    public TypeInfo getTargetType()
    {
        throw new NotImplementedException();
    }

    public static String CONSTRUCTOR_NAME = ".ctor";
    public static String STATIC_CONSTRUCTOR_NAME = ".cctor";

}
