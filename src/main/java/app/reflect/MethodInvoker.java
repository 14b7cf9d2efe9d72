/*
 * Abstract executable member that exposes a java.lang.reflect.Method, reports member type 8 and
 * returns a null parent.
 */
package app.reflect;

import app.array2.TypeBase;

import java.lang.reflect.Method;

public abstract class MethodInvoker extends ExecutableMember {

	protected MethodInvoker() {
	
	}

	public TypeBase getParent() {
		return null;
	}

	@Override
	public int getMemberType() {
		return 8;
	}

	public abstract Method getMethod();

	/** The invoker of one method, taken as it is. */
	public static MethodInvoker of(Method method) {
		return new ReflectedMethod(method);
	}
}
