/*
 * Abstract member description whose isVarArgs, isFinal, isAbstract and isSynthetic each test a
 * single bit of the value that getFlags returns. getSlotCount defaults to 1.
 */
package app.reflect.member;

import java.lang.reflect.Type;

public abstract class MemberInfo extends MemberInfo2
{
    protected MemberInfo()
    {
    }

    abstract Type getGenericType();

    /** The attribute bits; a member that keeps them as its modifiers gives those. */
    public int getFlags() {
        return getModifiers();
    }

    public int getSlotCount()
    {
        return 1;
    }

    public boolean isVarArgs()
    {
        return (getFlags() & 0x40) != 0;
    }

    public boolean isFinal()
    {
        return (getFlags() & 0x10) != 0;
    }

    public boolean isAbstract()
    {
        return (getFlags() & 0x400) != 0;
    }

    public boolean isSynthetic()
    {
        return (getFlags() & 0x800) != 0;
    }

    abstract Type[] getGenericParameterTypes();

    public abstract ParameterInfo[] getParameters();

    ParameterInfo[] copyParameters()
    {
        // By default this returns whatever getParameters returns; ReflectedConstructor overrides
        // it to cache the array, and its getParameters hands out copies of that cache.
        return getParameters();
    }
}
