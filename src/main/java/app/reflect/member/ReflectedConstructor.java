/*
 * Wraps a java.lang.reflect.Constructor and an index, turning its Java modifiers into the flag
 * bits that MemberInfo's predicates read. invokeWith checks the argument count, and for non-empty
 * arguments asks SignatureUtil whether they fit, before calling the constructor with access checks
 * disabled. Parameter descriptions are resolved once through ParameterInfo.resolveAll, cached, and
 * handed out as copies.
 */
package app.reflect.member;

import app.arrays.OutOfRangeException;
import app.arrays.SystemArray;
import app.arrays.TypeInfo;
import app.collect.CodePageEncoding;
import app.text.collation.CultureInfo;
import app.util.SignatureUtil;

import java.lang.reflect.Constructor;
import java.lang.reflect.Modifier;
import java.lang.reflect.Type;

final class ReflectedConstructor extends ConstructorMember
{
    ReflectedConstructor(Constructor constructor, int i)
    {
        this.constructor = constructor;
        index = i;
        int j = constructor.getModifiers();
        // access bits: 6 public, 1 private, 4 protected; 0x1000 is always set
        int k = 0;
        if(Modifier.isPublic(j))
            k |= 6;
        if(Modifier.isPrivate(j))
            k |= 1;
        if(Modifier.isProtected(j))
            k |= 4;
        // Example: a public constructor yields 6 | 4096 = 0x1006 and a private one 0x1001; neither
        // sets 0x10, 0x40, 0x400 or 0x800, so isFinal, isVarArgs, isAbstract and isSynthetic are
        // false even for a Java varargs constructor.
        k |= 4096;
        modifierBits = k;
    }

    @Override
    public final String getMemberName()
    {
        // The bits built in the constructor never include 0x10, so this branch is never taken and
        // the name is always CONSTRUCTOR_NAME.
        if(isFinal())
            return STATIC_CONSTRUCTOR_NAME;
        else
            return CONSTRUCTOR_NAME;
    }

    @Override
    public final TypeInfo getDeclaringType()
    {
        return CodePageEncoding.getTypeInfo(constructor.getDeclaringClass());
    }

    @Override
    final Type getGenericType()
    {
        return null;
    }

    @Override
    public final int getFlags()
    {
        return modifierBits;
    }

    @Override
    public final Constructor getConstructor()
    {
        return constructor;
    }

    private Object construct(Object aobj[])
    {
        try
        {
            // Any exception from setAccessible or newInstance, including one thrown by the
            // constructor body, is rethrown wrapped in InvocationException.
            constructor.setAccessible(true);
            return constructor.newInstance(aobj);
        }
        catch(Exception exception)
        {
            throw new InvocationException(exception);
        }
    }

    private static Object[] checkArgs(Object aobj[], Constructor constructor1)
    {
        // When SignatureUtil.acceptsArguments rejects the values, OutOfRangeException is thrown;
        // otherwise the same array is returned.
        boolean flag = SignatureUtil.acceptsArguments(constructor1, aobj);
        if(!flag)
            throw new OutOfRangeException();
        else
            return aobj;
    }

    @Override
    public final Object invokeWith(int i, Invoker invoker, Object aobj[], CultureInfo cultureinfo)
    {
        int j = constructor.getParameterTypes().length;
        int k = 0;
        // A null array counts as zero arguments, so a constructor without parameters accepts
        // either null or an empty array; a two-parameter constructor given three values fails
        // here, before any type check.
        if(aobj != null)
            k = aobj.length;
        if(j != k)
            throw new ParameterMismatchException("parameters do not match signature");
        // With zero arguments the type check is skipped.
        if(k <= 0)
            return construct(aobj);
        aobj = checkArgs(aobj, constructor);
        Object obj = construct(aobj);
        System.arraycopy(aobj, 0, aobj, 0, k);
        return obj;
    }

    @Override
    final ParameterInfo[] copyParameters()
    {
        // Resolved lazily on the first call and reused afterwards; this returns the cached array
        // itself, so callers outside the class go through getParameters.
        if(parameters == null)
            parameters = ParameterInfo.resolveAll(this);
        return parameters;
    }

    @Override
    public final ParameterInfo[] getParameters()
    {
        ParameterInfo aparameterinfo[] = copyParameters();
        // An empty array has nothing to alter, so it is returned without copying.
        if(aparameterinfo.length == 0)
            return aparameterinfo;
        ParameterInfo aparameterinfo1[] = new ParameterInfo[aparameterinfo.length];
        SystemArray.copy(SystemArray.wrapVector(aparameterinfo), 0, SystemArray.wrapVector(aparameterinfo1), 0, aparameterinfo.length);
        return aparameterinfo1;
    }

    @Override
    final Type[] getGenericParameterTypes()
    {
        return constructor.getGenericParameterTypes();
    }

    public final int getIndex()
    {
        return index;
    }

    private final Constructor constructor;
    private final int index;
    private ParameterInfo parameters[];
    private int modifierBits;
}
