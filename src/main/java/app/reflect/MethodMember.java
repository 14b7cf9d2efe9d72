/*
 * Wraps one java.lang.reflect.Method as a MethodInvoker. The constructor derives a name from
 * @Tag and @Handler2, classifies the method as getter, setter, adder or remover from that name
 * and its parameter count, and packs access, static, final, abstract and accessor bits into a
 * modifier word. Parameter and return metadata come from ParameterInfo and are cached on first
 * use. invoke checks the argument count, fills nulls for core-typed parameters and calls the
 * method through reflection, wrapping any failure in InvocationException.
 */
package app.reflect;

import app.array2.StringUtil;
import app.array2.JavaType;
import app.array2.ObjectArray;
import lib.core.common.ported.system.runtime.calendars.CallContext;
import psd.error.ArgumentException;
import psd.error.ArgumentNullException;
import app.errors.reflect.InvocationException;
import app.errors.reflect.ReflectionException;
import app.collect.Handler2;
import app.collect.Tag;
import app.arrays.TypeUtil;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Type;

/**
 * Reflection wrapper around a {@link Method} with cached parameter info and
 * heuristic property-accessor classification.
 */
final class MethodMember extends MethodInvoker
{
	private MethodInvoker overridden = null;

	/** Cached metadata for each parameter of the method. */
	private ParameterInfo[] parameterInfos;
	/** Cached metadata for the method's return type. */
	private ParameterInfo returnTypeInfo;
	/** The method's simple name (post @Tag/@Handler2). */
	private String name;
	final int index;
	final Method method;
	/** True when the method's name and parameter count mark it as a property getter or setter. */
	boolean isGetter, isSetter;
	/**
	 * Length of the accessor prefix: 4 for 'get_'/'set_', 3 for 'get'/'has'/'set',
	 * 2 for 'is'.
	 */
	int prefixLength = 3;
	/**
	 * Set when the name ends with 'add' or 'remove'; either one also marks the method as a
	 * property accessor.
	 */
	private boolean isAdder, isRemover;
	/**
	 * Packed member flags built in the constructor, not the raw java.lang.reflect modifiers;
	 * getModifiers returns this value.
	 */
	private int modifiers;

	MethodMember(Method method, int index)
	{
		this.method = method;
		String n = method.getName();
		Tag replace = method.getAnnotation(Tag.class);
		if (replace != null)
		{
			// A non-empty @Tag value is swapped in the name for '_' followed by that value,
			// through StringUtil.replace.
			String replacement = replace.value();
			if (!replacement.isEmpty())
				n = StringUtil.replace(n, replacement, '_' + replacement);
		}
		Handler2 rename = method.getAnnotation(Handler2.class);
		if (rename != null)
		{
			// A non-empty @Handler2 value keeps the first four characters of the name, as returned
			// by StringUtil.substring(n, 0, 4), and appends the new value; @Replace has already
			// run, so both can apply.
			String newName = rename.value();
			if (!newName.isEmpty())
				n = StringUtil.substring(n, 0, 4) + newName;
		}
		// Must be assigned before the classification below, because getName() reads this field.
		name = n;
		this.index = index;
		boolean isProperty = false;
		int modifiers = method.getModifiers();
		// Member flags: 6 public, 1 private, 4 protected, 0x10 static,
		// 0x800 property accessor, 0x20 final, 0x400 abstract.
		int modFlags = 0;
		// Public writes 6, which also sets the 4 bit used for protected, so a public method tests
		// true for both bits.
		if (Modifier.isPublic(modifiers))
			modFlags |= 6;
		if (Modifier.isPrivate(modifiers))
			modFlags |= 1;
		if (Modifier.isProtected(modifiers))
			modFlags |= 4;

		if (Modifier.isStatic(modifiers))
			modFlags |= 0x10;
		final String name4 = getName();
		nameCheck:
		if (name4.length() >= 5 && !name4.equals("hashCode"))
		{
			// 'get_' and 'set_' are tested before 'get' and 'set' so the four-character prefix
			// wins, and they mark an accessor whatever the parameter count.
			if (name4.startsWith("get_"))
			{
				prefixLength = 4;
				isGetter = isProperty = true;
			} else if (name4.startsWith("get"))
			{
				prefixLength = 3;
				// With parameters, prefixLength is still set to 3 but isGetter stays false, so
				// getValue(int) is not a getter.
				isGetter = isProperty = method.getParameterTypes().length == 0;
			} else if (name4.startsWith("has"))
			{
				// 'has' must be followed by an uppercase letter; a name like 'hashSet' leaves the
				// block here and skips the adder/remover checks too.
				if (!Character.isUpperCase(name4.charAt(3))) break nameCheck;
				prefixLength = 3;
				isGetter = isProperty = method.getParameterTypes().length == 0;
			} else if (name4.startsWith("is"))
			{
				prefixLength = 2;
				isGetter = isProperty = method.getParameterTypes().length == 0;
			} else if (name4.startsWith("set_"))
			{
				prefixLength = 4;
				isSetter = isProperty = true;
			} else if (name4.startsWith("set"))
			{
				prefixLength = 3;
				// A setter needs exactly one parameter; setAll(a, b) keeps isSetter false.
				isSetter = isProperty = method.getParameterTypes().length == 1;
			}

			// These run for every classified name, whichever prefix branch was taken above or
			// none.
			isAdder = StringUtil.startsWith(name4, "add");
			isRemover = StringUtil.startsWith(name4, "remove");

			isProperty |=
			(isAdder || isRemover);

		}

		if (isProperty) modFlags |= 0x800;
		if (Modifier.isFinal(modifiers)) modFlags |= 0x20;
		if (Modifier.isAbstract(modifiers)) modFlags |= 0x400;
		this.modifiers = modFlags;
	}

	/**
	 * Every exception from Method.invoke, including InvocationTargetException, is rethrown as
	 * InvocationException with the original as its cause.
	 */
	private Object invokeMethod(Object target, Object[] params)
	{
		try
		{
			return method.invoke(target, params);
		} catch (Exception e)
		{
			throw new InvocationException(e.getMessage(), e);
		}
	}

	private ParameterInfo[] loadParameters()
	{
		// Built once through ParameterInfo.parametersOf and shared by getParameters and
		// getParameterInfos.
		if (parameterInfos == null)
			parameterInfos = ParameterInfo.parametersOf(this);
		return parameterInfos;
	}


	/** Replaces null arguments for core-typed parameters with their default values. */
	private static Object[] prepareArgumentsListCore_late(Object[] args, Method method)
	{
		// Changes args in place and returns the same array, so the caller's array holds the
		// defaults afterwards. For parameter types (int) and args {null}, if TypeUtil reports int
		// as a core type, args[0] becomes TypeUtil.defaultValueOf(int).
		for (int i = 0; i < args.length; i++)
		{
			Class[] paramTypes = method.getParameterTypes();
			if (args[i] == null)
				if (TypeUtil.typeOf(paramTypes[i]).isCoreType())
					args[i] = TypeUtil.defaultValueOf(paramTypes[i]);
		}
		return args;
	}

	@Override
	public final JavaType getParent()
	{
		return getReturnTypeInfo().getSize();
	}

	@Override
	public final JavaType getType()
	{
		return null;
	}

	@Override
	public final String getName()
	{
		return name;
	}

	@Override
	public final ParameterInfo[] getParameters()
	{
		loadParameters();
		// A copy is returned so callers cannot change the cache; an empty array has nothing to
		// protect and is shared.
		ParameterInfo[] cachedInfos = parameterInfos;
		if (cachedInfos.length == 0)
			return cachedInfos;
		ParameterInfo[] newInfo = new ParameterInfo[cachedInfos.length];
		ObjectArray.copyRange(cachedInfos, 0, newInfo, 0, cachedInfos.length);
		return newInfo;
	}

	@Override
	public final boolean isAnnotatedWith(JavaType attributeType, boolean inherit)
	{
		if (attributeType == null)
			throw new ArgumentNullException("attributeType");
		// Only a canonical type that is a KClassImpl is accepted; anything else raises
		// ArgumentException before the annotation search.
		KClassImpl t = KClassImpl.of(attributeType.getCanonicalType());
		if (t == null)
			throw new ArgumentException("Argument must be a Type", "attributeType");
		return ClassMemberLookup.methodAnnotations(this, t, inherit).length > 0;
	}

	@Override
	public final Object[] getAnnotationsOf(JavaType attributeType, boolean inherit)
	{
		if (attributeType == null)
			throw new ArgumentNullException("attributeType");
		KClassImpl t = KClassImpl.of(attributeType.getCanonicalType());
		if (t == null)
			throw new ArgumentException("Argument must be a Type", "attributeType");
		return ClassMemberLookup.methodAnnotations(this, t, inherit);
	}

	@Override
	public final Object invoke(Object target, int invFlags, MemberResolver hint, Object[] params, CallContext activation)
	{
		// The argument count must equal the declared parameter count, with a null params counting
		// as zero.
		int pc = method.getParameterTypes().length;
		// validate parameters
		if (pc != (params == null ? 0 : params.length))
			throw new ReflectionException("parameters do not match signature");
		// Zero-argument calls go straight to reflection with a null array, skipping the
		// default-value pass.
		if (params == null || params.length <= 0)
			return invokeMethod(target, null);
		params = prepareArgumentsListCore_late(params, method);
		Object result = invokeMethod(target, params);
		System.arraycopy(params, 0, params, 0, params.length);
		return result;
	}

	@Override
	final ParameterInfo[] getParameterInfos()
	{
		// Unlike getParameters, this returns the cached array itself, so callers must not modify
		// it.
		loadParameters();
		return parameterInfos;
	}

	@Override
	final Type[] getRawParameterTypes()
	{
		return method.getGenericParameterTypes();
	}

	/** Lazily loads and caches {@link #returnTypeInfo}. */
	public final ParameterInfo getReturnTypeInfo()
	{
		if (returnTypeInfo == null)
			returnTypeInfo = ParameterInfo.firstParameter(this);
		return returnTypeInfo;
	}

	@Override
	public final int getKind()
	{
		return super.getKind();
	}

	@Override
	public final Method getMethod()
	{
		return method;
	}

	@Override
	public final JavaType getDeclaringType()
	{
		return TypeUtil.typeOf(method.getDeclaringClass());
	}

	@Override
	public final int getModifiers()
	{
		return modifiers;
	}

	public final boolean isSynthetic()
	{
		return false;
	}

	@Override
	final Type getGenericReturnType()
	{
		return method.getGenericReturnType();
	}

	@Override
	public final Annotation[] getAnnotations()
	{
		return method.getAnnotations();
	}

	public final boolean isDefault()
	{
		return false;
	}

	public final MethodInvoker getOverridden()
	{
		return null;
	}
}
