/*
 * Describes the parameters of executable members, built from their raw reflection types.
 * parametersOf and firstParameter both go through fillParameters. That method reads the member's
 * raw parameter types or its generic return type and maps each one through create to a
 * ParameterInfo holding a type, owner, name and position. getAnnotations later finds this object's
 * position among its owner's parameters and reads the matching Java annotation array.
 */
package app.reflect;

import app.array2.JavaType;
import app.array2.TypeBase;
import psd.error.NotImplementedException;
import app.arrays.TypeUtil;

import java.lang.annotation.Annotation;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;

public class ParameterInfo {
	private JavaType size;

	private Member member;

	private String name;

	private int index;

	private int modifiers;

	public ParameterInfo(final JavaType size, final Member member, final String name, final int index,
			final int modifiers) {
		this.size = size;
		this.member = member;
		this.name = name;
		this.index = index;
		this.modifiers = modifiers;
	}

	static ParameterInfo[] parametersOf(ExecutableMember f) {
		return fillParameters(f, new ParameterInfo[] { null }, false);
	}

	/**
	 * Class types keep their own name. Generic arrays become Object[] and type variables become
	 * Object, while parameterized types recurse on their raw type. Any other Type fails the cast
	 * and is rethrown as NotImplementedException.
	 */
	private static ParameterInfo create(Type type, ExecutableMember f, int index) {
		if (type instanceof Class<?>) {
			Class<?> t = (Class<?>) type;
			// The stored name is the type's class name. Modifiers are always 0 here, so isFinal is
			// false for every info built by create.
			return new ParameterInfo(TypeUtil.typeOf(t), f, t.getName(), index, 0);
		} else
			try {
				if (type instanceof GenericArrayType)
					return new ParameterInfo(TypeUtil.typeOf(Object[].class), f,
							Object[].class.getName(), index, 0);
				else if (type instanceof TypeVariable)
					return new ParameterInfo(TypeUtil.typeOf(Object.class), f,
							Object.class.getName(), index, 0);
				else
					return create(((ParameterizedType) type).getRawType(), f, index);
			} catch (Exception e) {
				throw new NotImplementedException("Parameter type is unsupported: " + type.getClass().getName() + "! "
						+ e.getMessage(), e);
			}
	}

	private static ParameterInfo[] fillParameters(ExecutableMember f, ParameterInfo[] retn, boolean freturn) {
		Type[] lst = f.getRawParameterTypes();

		int rs = 0;
		boolean gt = f instanceof ConstructorBase;

		// Constructors of non-static inner classes receive the outer instance as their first raw
		// parameter, so that type is skipped. For example, raw types (Outer, int, String) give two
		// entries: int at index 0 and String at index 1.
		if (gt) {
			TypeBase parent = f.getDeclaringType();
			/* True if this constructor belongs to an inner class?
			 * If so, we must always assign outer instance to the first parameter. */
			if (parent.hasUnderlyingType() && !Modifier.isStatic(parent.getRuntimeClass().getModifiers()))
				rs = 1;
		}

		Type rett = f.getGenericReturnType();
		ParameterInfo[] r = freturn ? null
			: new ParameterInfo[rs != 0 ? lst.length - 1 : lst.length];

		int n = freturn ? 0
			: 0;
		if (freturn)
			retn[0] = create(rett, f, n);
		else
			for (int i = rs, c = lst.length; i < c; i++, n++)
				r[n] = create(lst[i], f, n);
		return r;
	}

	static ParameterInfo firstParameter(ExecutableMember f) {
		// Fills the one-slot array with the info built from the generic return type at index 0,
		// then returns that info.
		ParameterInfo[] info = { null };
		fillParameters(f, info, true);
		return info[0];
	}

	public JavaType getSize() {
		return size;
	}

	public Member getMember() {
		return member;
	}

	public int getIndex() {
		return index;
	}

	public boolean hasMatches(TypeBase t, boolean bases) {
		// True when one of this parameter's annotations is of type t.
		for (Annotation annotation : getAnnotations())
			if (t.getRuntimeClass().isInstance(annotation))
				return true;
		return false;
	}

	public int getModifiers() {
		return modifiers;
	}

	public Annotation[] getAnnotations() {
		Member owner = getMember();
		Annotation[] a = null;

		if (owner instanceof MethodInvoker) {
			MethodInvoker method = ((MethodInvoker) (owner));
			ParameterInfo arr[] = method.getParameters();

			/* Look for the index of this parameter in the array */
			int n = 0, count = arr.length;
			// This is an equality scan: n ends at the position of the first entry equal to this
			// one.
			for (int i = 0; i < count
					&& !arr[i].equals(this); i++)
				n++;

			a = method.getMethod().getParameterAnnotations()[n];
		} else if (owner instanceof ConstructorBase) {
			ConstructorBase method = ((ConstructorBase) (owner));
			ParameterInfo[] arr = method.getParameters();

			/* Look for the index of this parameter in the array */
			int n = 0, count = arr.length;
			for (int i = 0; i < count
					&& !arr[i].equals(this); i++)
				n++;

			Annotation[][] all = method.getConstructor().getParameterAnnotations();
			a = all[n + all.length - count];
		}

		return a;
	}

	public boolean isFinal() {
		return (getModifiers() & 0x10) != 0;
	}
}
