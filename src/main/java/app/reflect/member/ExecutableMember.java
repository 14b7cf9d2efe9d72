/*
 * Abstract member base with modifier value 16; getMember and getAllMembers call collectMembers and
 * collectAllMembers with false. Subclasses supply the parameters, the declaring type and both
 * collect methods.
 */
package app.reflect.member;

import app.arrays.TypeInfo;

public abstract class ExecutableMember extends MemberInfo2
{
    protected ExecutableMember()
    {
    }

    public abstract ParameterInfo[] getParameters();

    /** The parameters that index a property, those of its accessor. */
    public ParameterInfo[] getIndexParameters()
    {
        return getParameters();
    }

    public MethodMember getAllMembers()
    {
        return collectAllMembers(false);
    }

    public MethodMember getMember()
    {
        return collectMembers(false);
    }

    public abstract MethodMember collectMembers(boolean flag);

    public abstract MethodMember collectAllMembers(boolean flag);

    @Override
    public int getModifiers()
    {
        return 16;
    }

    public abstract TypeInfo getDeclaringType3();
}
