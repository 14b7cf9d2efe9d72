/*
 * A MethodInvoker over one java.lang.reflect.Method taken as it is: its own name, its parameter
 * and return types, its annotations, and member flags packed from its modifiers (6 public, 4
 * protected, 1 private, 0x10 static, 0x20 final, 0x40 varargs). invoke calls the method through
 * reflection and wraps any failure in InvocationException.
 */
package app.reflect;

import app.array2.JavaType;
import app.errors.reflect.InvocationException;
import lib.core.common.ported.system.runtime.calendars.CallContext;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Type;
import java.util.ArrayList;

final class ReflectedMethod extends MethodInvoker {
	private final Method method;

	ReflectedMethod(Method method) {
		this.method = method;
		method.setAccessible(true);
	}

	@Override
	public Method getMethod() {
		return method;
	}

	@Override
	public String getName() {
		return method.getName();
	}

	/** The return type. */
	@Override
	public JavaType getType() {
		return JavaType.create(method.getReturnType());
	}

	@Override
	public JavaType getDeclaringType() {
		return JavaType.create(method.getDeclaringClass());
	}

	@Override
	public Annotation[] getAnnotations() {
		return method.getAnnotations();
	}

	@Override
	public Object[] getAnnotationsOf(JavaType attributeType, boolean inherit) {
		ArrayList<Annotation> found = new ArrayList<Annotation>();
		for (Annotation annotation : method.getAnnotations())
			if (attributeType.getRuntimeClass().isInstance(annotation))
				found.add(annotation);
		return found.toArray();
	}

	@Override
	public boolean isAnnotatedWith(JavaType attributeType, boolean inherit) {
		return getAnnotationsOf(attributeType, inherit).length > 0;
	}

	@Override
	public ParameterInfo[] getParameters() {
		return ParameterInfo.parametersOf(this);
	}

	@Override
	Type[] getRawParameterTypes() {
		return method.getGenericParameterTypes();
	}

	@Override
	Type getGenericReturnType() {
		return method.getGenericReturnType();
	}

	@Override
	public int getModifiers() {
		int modifiers = method.getModifiers();
		int flags = Modifier.isPublic(modifiers) ? 6 : Modifier.isProtected(modifiers) ? 4 : Modifier.isPrivate(modifiers) ? 1 : 0;
		if (Modifier.isStatic(modifiers))
			flags |= 0x10;
		if (Modifier.isFinal(modifiers))
			flags |= 0x20;
		if (method.isVarArgs())
			flags |= 0x40;
		return flags;
	}

	@Override
	public Object invoke(Object instance, int invokeMask, MemberResolver resolver, Object[] parameters, CallContext caller) {
		try {
			return method.invoke(instance, parameters);
		} catch (Exception e) {
			throw new InvocationException(e.getMessage(), e);
		}
	}
}
