/*
 * Wraps a java.lang.reflect.Constructor as a ConstructorBase so the runtime can create instances
 * through invoke or constructAt. Both paths first check that the argument count equals the
 * constructor's declared parameter count. Non-empty argument lists are then validated with
 * SignatureUtil.acceptsArguments. The constructor is called with access checks turned off, and any failure is
 * wrapped in InvocationException. Parameter descriptions are built once, lazily, and handed out as
 * copies.
 */
package app.reflect;

import app.util.SignatureUtil;
import lib.core.common.ported.system.runtime.calendars.CallContext;
import psd.error.ArgumentException;
import psd.error.ArgumentNullException;
import app.errors.reflect.InvalidTargetException;
import app.errors.reflect.InvocationException;
import app.errors.reflect.ReflectionException;
import app.array2.JavaType;
import app.array2.ObjectArray;
import app.collections2.ResizableList;
import app.arrays.TypeUtil;

import java.lang.annotation.Annotation;
import java.lang.reflect.Constructor;
import java.lang.reflect.Modifier;
import java.lang.reflect.Type;

final class JavaConstructor extends ConstructorBase
{

    private ParameterInfo[] parameterInfos;
    private final Constructor constructor;
    private final int slot;
    private int flags;

    JavaConstructor(Constructor constructor, int slot)
    {
        this.constructor = constructor;
        this.slot = slot;
        int flags = constructor.getModifiers();
        // access bits: public = 6, private = 1, protected = 4, plus the constructor bit 4096
        int m = 0;
        // For example a public constructor gives 6 | 4096 = 4102 and a private one 1 | 4096 =
        // 4097; the 4096 bit is set for every constructor.
        if (Modifier.isPublic(flags))
            m = 6;
        if (Modifier.isPrivate(flags))
            m |= 1;
        if (Modifier.isProtected(flags))
            m |= 4;
        m |= 4096;
        this.flags = m;
    }

    private static Object[] checkArguments(Object[] arguments, Constructor c)
    {
        // Fails with ArgumentException when SignatureUtil.acceptsArguments rejects the values for this
        // constructor; on success the same array is returned.
        if (!SignatureUtil.acceptsArguments(c, arguments))
        {
            throw new ArgumentException();
        }
        return arguments;
    }

    private Object invokeConstructor(Object[] args)
    {
        try
        {
            // Access checks are switched off on every call so non-public constructors can also be
            // invoked; any exception, including one thrown by the constructor body, surfaces as
            // InvocationException.
            constructor.setAccessible(true);
            return constructor.newInstance(args);
        }
        catch (Exception e)
        {
            throw new InvocationException(e);
        }
    }

    @Override
    public final String getName4()
    {
        if (this.isFinal())
            return ConstructorBase.STATIC_CONSTRUCTOR_NAME;
        else
            return ConstructorBase.CONSTRUCTOR_NAME;
    }

    @Override
    public final ParameterInfo[] getParameters()
    {
        ParameterInfo[] methodInfos = getParameterInfos();
        if (methodInfos.length == 0)
        {
            return methodInfos;
        }
        // A copy is returned so callers cannot alter the cached array; an empty array has nothing
        // to protect and is shared.
        ParameterInfo[] array = new ParameterInfo[methodInfos.length];
        ObjectArray.copyRange(methodInfos, 0, array, 0, methodInfos.length);
        return array;
    }

    @Override
    public final Object invoke(Object obj, int invokeAttr, MemberResolver binder, Object[] parameters,
                               CallContext culture)
    {
        // A constructor has no target instance, so any non-null obj is rejected.
        if (obj != null)
        {
            throw new InvalidTargetException();
        }
        // A null parameters array counts as zero arguments, so a no-argument constructor accepts
        // either null or an empty array.
        int csLength = constructor.getParameterTypes().length;
        int argLength = parameters != null ? parameters.length : 0;

        if (csLength != argLength)
        {
            throw new ReflectionException("parameters do not match signature");
        }

        if (argLength <= 0)
        {
            // Constructor.newInstance treats a null argument array as no arguments.
            return invokeConstructor(null);
        }
        else
        {
            Object[] arguments = checkArguments(parameters, constructor);
            Object ret = invokeConstructor(arguments);
            System.arraycopy(arguments, 0, parameters, 0, argLength);
            return ret;
        }
    }

    @Override
    final ParameterInfo[] getParameterInfos()
    {
        if (this.parameterInfos == null)
        {
            // Built on first request and cached; later calls return the same array.
            this.parameterInfos = ParameterInfo.parametersOf(this);
        }
        return this.parameterInfos;
    }

    @Override
    final Type[] getRawParameterTypes()
    {
        return constructor.getGenericParameterTypes();
    }

    @Override
    public final Object constructAt(int invokeAttr, MemberResolver binder, Object[] parameters, CallContext culture)
    {
        int csLength = constructor.getParameterTypes().length;
        int argLength = (parameters != null) ? parameters.length : 0;

        if (csLength != argLength)
        {
            throw new ReflectionException("parameters do not match signature");
        }

        if (argLength <= 0)
        {
            // Unlike invoke, there is no target check, and the zero-argument case passes
            // parameters through, which is null or empty here.
            return invokeConstructor(parameters);
        }
        else
        {
            Object[] arguments = checkArguments(parameters, constructor);
            Object ret = invokeConstructor(arguments);
            System.arraycopy(arguments, 0, parameters, 0, argLength);
            return ret;
        }
    }

    @Override
    public final JavaType getDeclaringType()
    {
        return TypeUtil.forClass(constructor.getDeclaringClass());
    }

    @Override
    public final int getModifiers()
    {
        return flags;
    }

    public final int getSlot()
    {
        return slot;
    }

    @Override
    final Type getGenericReturnType()
    {
        // Constructors have no return type, so there is none to report.
        return null;
    }

    @Override
    public final Constructor getConstructor()
    {
        return constructor;
    }

    @Override
    public final Annotation[] getAnnotations()
    {
        return constructor.getAnnotations();
    }

    /** The constructor's own annotations that are instances of attributeType; constructors inherit none. */
    @Override
    public final Object[] getAnnotationsOf(JavaType attributeType, boolean inherit)
    {
        if (attributeType == null)
        {
            throw new ArgumentNullException("attributeType");
        }
        ResizableList<Object> annotations = new ResizableList<Object>();
        ClassMemberLookup.addAnnotations(getAnnotations(), annotations, new AnnotationTypeFilter(attributeType));
        return annotations.toArray(new Object[0]);
    }

    @Override
    public final boolean isAnnotatedWith(JavaType attributeType, boolean inherit)
    {
        return getAnnotationsOf(attributeType, inherit).length > 0;
    }
}
