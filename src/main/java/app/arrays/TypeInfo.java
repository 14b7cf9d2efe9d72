/*
 * Describes a type on top of a system Class. Concrete subclasses supply the abstract hooks: parent
 * type, system class, attribute bits, method and constructor lookup, and array and instance
 * checks. The public methods here validate arguments and forward to those hooks with fixed scope
 * and flag values. Type identity rests on getSystemClass, which equals and isSameType compare,
 * while assignability walks the getParentType chain. Visibility and kind queries read bits of the
 * value from computeAttributes, and getTypeFactory builds one shared Invoker lazily.
 */
package app.arrays;

import app.collect.Types;
import app.reflect.member.ArgumentSpec;
import app.reflect.member.ConstructorMember;
import app.reflect.member.ExecutableMember;
import app.reflect.member.Invoker;
import app.reflect.member.MemberInfo2;
import app.reflect.member.MethodMember;
import app.reflect.member.MethodResolver;
import app.reflect.member.ResourceLoader;

public abstract class TypeInfo extends MemberInfo2
{
	/**
	 * Stays null until getTypeFactory first runs, which then builds a MethodResolver and returns
	 * that same instance on later calls.
	 */
	private static Invoker factory;
	/**
	 * Marker descriptors that isSimpleType and isValueType look for in this type's parent chain.
	 */
	private static final TypeInfo deepCopyable = Types.typeOf(DeepCopyable.class);
	private static final TypeInfo valueType = Types.typeOf(Adapter.class);
	public static char namespaceSeparator = '.';
	/**
	 * Shared zero-length array; being static, every caller gets the same instance.
	 */
	public static TypeInfo[] emptyTypes = new TypeInfo[0];
	public static final Object objectClass = Types.typeOf(Object.class);
	public static final Object classClass = Types.typeOf(Class.class);
	
	protected TypeInfo()
	{
	}
	
	public static Invoker getTypeFactory()
	{
		if (factory == null)
			factory = new MethodResolver();
		return factory;
	}
	
	// Maps the underlying system class to its numeric type code.
	public static int getTypeCode(final TypeInfo type)
	{
		// A null type yields 0. Boxed and primitive classes share a code, so int.class and
		// Integer.class both give 9, and any class not listed falls through to 1.
		if (type == null)
			return 0;
		final Class cls = type.getSystemClass();
		if (cls.equals(Boolean.class) || cls.equals(boolean.class))
			return 3;
		if (cls.equals(Character.class) || cls.equals(char.class))
			return 4;
		if (cls.equals(Byte.class) || cls.equals(byte.class))
			return 6;
		if (cls.equals(Short.class) || cls.equals(short.class))
			return 7;
		if (cls.equals(Integer.class) || cls.equals(int.class))
			return 9;
		if (cls.equals(UnsignedLong.class))
			return 12;
		if (cls.equals(Long.class) || cls.equals(long.class))
			return 11;
		if (cls.equals(DotNetDecimal.class))
			return 15;
		if (cls.equals(Double.class) || cls.equals(double.class))
			return 14;
		if (cls.equals(Float.class) || cls.equals(float.class))
			return 13;
		if (cls.equals(app.array2.DateTime.class))
			return 16;
		if (cls.equals(String.class))
			return 18;
		return 1;
	}
	
	public MethodMember getMethodWithTypes(final String name, final TypeInfo[] types)
	{
		if (name == null)
			throw new NullArgumentException("name");
		if (types == null)
			throw new NullArgumentException("types");
		// Every element must be non-null; a null anywhere reports the whole "types" argument, so
		// {intType, null} throws before any lookup.
		for (int i = 0; i < types.length; i++)
		{
			if (types[i] == null)
				throw new NullArgumentException("types");
		}
		// Scope 28 and flags 3 are fixed here; getMethodWithFlags is the variant that lets callers
		// choose scope and invoker.
		return this.getMethodImpl(name, 28, null, 3, types, null);
	}
	
	public MethodMember getMethodByName(final String name)
	{
		if (name == null)
			throw new NullArgumentException("name");
		// Passes null types and null modifiers, whereas getMethodWithTypes rejects a null array;
		// how a name-only lookup resolves is left to getMethodImpl.
		return this.getMethodImpl(name, 28, null, 3, null, null);
	}
	
	public boolean isSimpleType()
	{
		this.getSystemClass();
		// True when this is neither marker itself but one of them lies in its parent chain, per
		// isAssignableFrom; the markers themselves fall through to the instance-compatibility
		// check.
		if (this != TypeInfo.deepCopyable && this != TypeInfo.valueType && (this.isAssignableFrom(TypeInfo.deepCopyable) || this.isAssignableFrom(TypeInfo.valueType)))
			return true;
		// Otherwise the answer is just isInstanceCompatible().
		if (!this.isInstanceCompatible())
			return false;
		return true;
	}
	
	public boolean isByRefType()
	{
		return false;
	}
	
	public boolean isByReference()
	{
		return this.isByRefType();
	}
	
	/** The package of the system class, as a namespace. */
	public String getNamespace()
	{
		return this.getSystemClass().getPackageName();
	}
	
	@Override
	public TypeInfo getDeclaringType()
	{
		return this;
	}
	
	public ConstructorMember getConstructor(final TypeInfo[] parameterTypes)
	{
		// Scope 20, no invoker and no argument specs; the null checks on parameterTypes happen in
		// getConstructorByFlags.
		return this.getConstructorByFlags(20, null, parameterTypes, null);
	}
	
	protected abstract ConstructorMember getConstructorImpl(final int scope, final Invoker invoker, final TypeInfo[] parameterTypes, final ArgumentSpec[] parameters);
	
	@Override
	public int getModifiers()
	{
		return 32;
	}
	
	public abstract String getFullName();
	
	public boolean isSameType(final TypeInfo o)
	{
		// Identity is decided by the system Class alone; a null o throws NullPointerException on
		// its getSystemClass call.
		return this.getSystemClass().equals(o.getSystemClass());
	}
	
	public boolean isGenericTypeDefinition()
	{
		return false;
	}
	
	@Override
	public TypeInfo getTargetType()
	{
		return this;
	}
	
	public int getAttributes()
	{
		return this.computeAttributes();
	}
	
	public boolean isFamilyVisibility()
	{
		// Compares the low three attribute bits with 5. isPublicVisibility and
		// isAssemblyVisibility test the same bits against 1 and 2, so at most one of the three
		// holds.
		return (this.getAttributes() & 0x7) == 0x5;
	}
	
	public boolean isSealed()
	{
		return this.isSealedFlag();
	}
	
	protected abstract boolean isSealedFlag();
	
	/**
	 * The properties (getter and setter pairs) that the scope flags select; the lookup that
	 * getConstructors answers.
	 */
	public ExecutableMember[] getProperties(final int scope)
	{
		return getConstructors(scope);
	}

	/**
	 * Java erases type arguments, so a runtime type is generic only as its own definition, which
	 * getGenericTypeDefinition therefore returns.
	 */
	public boolean isGenericType()
	{
		return isGenericTypeDefinition();
	}

	public TypeInfo getGenericTypeDefinition()
	{
		return this;
	}

	/** The type parameters of the system class, each as the type its first bound erases to. */
	public TypeInfo[] getGenericArguments()
	{
		final java.lang.reflect.TypeVariable<?>[] parameters = getSystemClass().getTypeParameters();
		final TypeInfo[] arguments = new TypeInfo[parameters.length];
		for (int i = 0; i < parameters.length; i++)
		{
			java.lang.reflect.Type bound = parameters[i].getBounds()[0];
			if (bound instanceof java.lang.reflect.ParameterizedType)
				bound = ((java.lang.reflect.ParameterizedType) bound).getRawType();
			arguments[i] = Types.typeOf(bound instanceof Class ? (Class<?>) bound : Object.class);
		}
		return arguments;
	}

	public boolean isGenericParameter()
	{
		return false;
	}
	
	public abstract TypeInfo getEnclosingType();
	
	public boolean isPublicVisibility()
	{
		return (this.getAttributes() & 0x7) == 0x1;
	}
	
	public TypeInfo[] getNestedTypes()
	{
		// The base class has no nested-type list; a subclass must override this before callers use
		// it.
		throw new UnsupportedMethodException("Derived classes must provide an implementation.");
	}
	
	public boolean isAssemblyVisibility()
	{
		return (this.getAttributes() & 0x7) == 0x2;
	}
	
	public TypeInfo getDeclaringType2()
	{
		throw new UnsupportedMethodException("Derived classes must provide an implementation.");
	}
	
	public boolean isValueType()
	{
		// Reuses isAssignableFrom, so this is true when the Adapter marker is a strict ancestor
		// and false for the marker itself.
		return this.isAssignableFrom(TypeInfo.valueType);
	}
	
	public abstract TypeInfo getParentType();
	
	public abstract ExecutableMember[] getConstructors(final int scope);
	
	@Override
	public boolean equals(final Object o)
	{
		// Any two descriptors over the same system Class are equal, whatever their concrete
		// subclass.
		return o instanceof TypeInfo && this.isSameType((TypeInfo)o);
	}
	
	@Override
	public int hashCode()
	{
		// Hashes through the enclosing type when it differs from this, otherwise uses the
		// inherited hash.
		final TypeInfo elementType = this.getEnclosingType();
		if (elementType != this)
			return elementType.hashCode();
		return super.hashCode();
	}
	
	protected abstract int computeAttributes();
	
	public boolean isAssignableFrom(final TypeInfo c)
	{
		if (c == null)
			throw new NullArgumentException("type");
		// Starts at the parent, not at this, so a type is not reported assignable from itself. For
		// example, if A's parents are B then Object, A.isAssignableFrom(B) is true and
		// A.isAssignableFrom(A) is false.
		for (TypeInfo type = this.getParentType(); type != null; type = type.getParentType())
		{
			if (type.isSameType(c))
				return true;
		}
		// When the chain has no match, the result is still true if c is the Object type and this
		// is not Object.
		return c.isSameType(Types.typeOf(Object.class)) && !c.isSameType(this);
	}
	
	public abstract TypeInfo[] getInterfaces();
	
	protected abstract boolean isArrayImpl();
	
	public abstract Class getSystemClass();
	
	public abstract ResourceLoader getAssembly();
	
	protected abstract boolean isInstanceCompatibleImpl();
	
	public boolean isInterface()
	{
		// Interface is bit 0x20, independent of the three visibility bits.
		return (this.getAttributes() & 0x20) == 0x20;
	}
	
	public boolean isNotPrimitive()
	{
		return !this.isSimpleType();
	}
	
	public abstract TypeInfo getArrayElementType();
	
	public abstract TypeInfo findNestedType(final String name, final boolean inherits);
	
	public boolean isCompatibleWith(final TypeInfo type)
	{
		if (type == null)
			return false;
		// Four matches are tried in order: same type, type.isAssignableFrom(this), this is an
		// interface that type exposes as a nested type under this's name, or both are arrays with
		// the same element type and equal rank. The rank branch needs a subclass that overrides
		// getRank, which throws here.
		return type.isSameType(this) || type.isAssignableFrom(this) || (this.isInterface() && type.getNestedType(this.getMemberName()) != null) || (type.isArray() && this.isArray() && type.getArrayElementType().isSameType(this.getArrayElementType()) && type.getRank() == this.getRank());
	}
	
	/** True when this type is the given type or derives from it, as isCompatibleWith. */
	public boolean isInstanceOf(final TypeInfo type)
	{
		return this.isCompatibleWith(type);
	}
	
	public MethodMember[] getMethods()
	{
		return this.getMethodsByFlags(28);
	}
	
	public TypeInfo getNestedType(final String name)
	{
		return this.findNestedType(name, false);
	}
	
	public int getRank()
	{
		// Base descriptors have no rank; array subclasses must override this.
		throw new InvalidStateException("Derived classes must provide an implementation.");
	}
	
	public boolean isInstanceCompatible()
	{
		return this.isInstanceCompatibleImpl();
	}
	
	protected abstract MethodMember getMethodImpl(final String name, final int scope, final Invoker invoker, final int flags, final TypeInfo[] types, final ArgumentSpec[] parameters);
	
	@Override
	public String toString()
	{
		return StringHelper.format("Name = {0}, FullName = {1}", this.getMemberName(), this.getFullName());
	}
	
	public boolean isMarshalByRef()
	{
		return false;
	}
	
	/** getConstructorByFlags under the name ReflectInvoker and ObjectRecord call it by. */
	public ConstructorMember findConstructor(final int scope, final Invoker invoker, final TypeInfo[] parameterTypes, final ArgumentSpec[] parameters)
	{
		return this.getConstructorByFlags(scope, invoker, parameterTypes, parameters);
	}

	public ConstructorMember getConstructorByFlags(final int scope, final Invoker invoker, final TypeInfo[] parameterTypes, final ArgumentSpec[] parameters)
	{
		if (parameterTypes == null)
			throw new NullArgumentException("types");
		// Uses the same per-element null check as the method lookups, so getConstructorImpl never
		// sees a null entry.
		for (int i = 0; i < parameterTypes.length; i++)
		{
			if (parameterTypes[i] == null)
				throw new NullArgumentException("types");
		}
		return this.getConstructorImpl(scope, invoker, parameterTypes, parameters);
	}
	
	public MethodMember getMethodWithFlags(final String name, final int scope, final Invoker invoker, final TypeInfo[] parameterTypes, final ArgumentSpec[] modifiers)
	{
		if (name == null)
			throw new NullArgumentException("name");
		if (parameterTypes == null)
			throw new NullArgumentException("types");
		for (int i = 0; i < parameterTypes.length; i++)
		{
			if (parameterTypes[i] == null)
				throw new NullArgumentException("types");
		}
		// Flags stay at 3, while scope, invoker and modifiers come from the caller.
		return this.getMethodImpl(name, scope, invoker, 3, parameterTypes, modifiers);
	}
	
	public abstract MethodMember[] getMethodsByFlags(final int scope);
	
	public boolean isArray()
	{
		return this.isArrayImpl();
	}
	
	public boolean isSpecialName()
	{
		// Tests bit 0x80 alone, unlike the visibility checks, which compare a three-bit field.
		return (this.getAttributes() & 0x80) != 0x0;
	}
	
	public abstract String getSimpleName2();
	
	public boolean hasElementType()
	{
		// getDeclaringType returns this unless a subclass overrides it, so in this class the
		// result is true.
		return this.getDeclaringType() != null;
	}
}
