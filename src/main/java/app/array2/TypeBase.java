/*
 * A runtime type as the ported code sees it: a Java class with the questions the code asks about
 * it (name, base type, interfaces, nesting, kind) and type codes for the built-in value types.
 */
package app.array2;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

public class TypeBase {

    /** No types, as the parameter list of a member that takes no arguments. */
    public static final TypeBase[] emptyTypes = new TypeBase[0];

    private static app.reflect.MemberResolver defaultResolver;

    /** The resolver that picks among overloads when a caller gives none. */
    public static synchronized app.reflect.MemberResolver defaultResolver() {
        if (defaultResolver == null) {
            defaultResolver = new app.reflect.OverloadResolver();
        }
        return defaultResolver;
    }

    /** The class this type stands for; subclasses that override getRuntimeClass may leave it null. */
    private final Class<?> runtimeClass;

    protected TypeBase() {
        this(null);
    }

    protected TypeBase(Class<?> runtimeClass) {
        this.runtimeClass = runtimeClass;
    }

    public Class getRuntimeClass() {
        return runtimeClass;
    }

    /** The binary name, e.g. a.b.Outer$Inner. */
    public String getFullName() {
        return getRuntimeClass().getName();
    }

    public String getName() {
        return getRuntimeClass().getSimpleName();
    }

    public String getSimpleName() {
        return getRuntimeClass().getSimpleName();
    }

    public TypeBase getBaseType() {
        Class<?> s = getRuntimeClass().getSuperclass();
        return s == null ? null : JavaType.create(s);
    }

    public TypeBase getEnclosingType() {
        Class<?> e = getRuntimeClass().getEnclosingClass();
        return e == null ? null : JavaType.create(e);
    }

    public TypeBase[] getInterfaces() {
        return JavaType.createAll(getRuntimeClass().getInterfaces());
    }

    public TypeBase[] getNestedTypes() {
        return JavaType.createAll(getRuntimeClass().getDeclaredClasses());
    }

    public boolean isSameType(TypeBase other) {
        return other != null && getRuntimeClass() == other.getRuntimeClass();
    }

    /** True when this type derives from or implements other and is not other itself. */
    public boolean isSubtypeOf(TypeBase other) {
        return other != null && !isSameType(other) && other.getRuntimeClass().isAssignableFrom(getRuntimeClass());
    }

    public boolean isAssignableFrom(TypeBase other) {
        return other != null && getRuntimeClass().isAssignableFrom(other.getRuntimeClass());
    }

    public boolean isFinal() {
        return Modifier.isFinal(getRuntimeClass().getModifiers());
    }

    public boolean isInterface() {
        return getRuntimeClass().isInterface();
    }

    public boolean isInterfaceType() {
        return isInterface();
    }

    /** True when a value of other may stand where this type is expected. */
    public boolean isCompatibleWith(TypeBase other) {
        return isAssignableFrom(other);
    }

    /** The module the class was loaded in; types of one library share it. */
    public Module getModule() {
        return getRuntimeClass().getModule();
    }

    public boolean isArray() {
        return getRuntimeClass().isArray();
    }

    public boolean isEnumeration() {
        return getRuntimeClass().isEnum();
    }

    /** Delegates are ported as single-method interfaces marked as functional. */
    public boolean isDelegate() {
        return getRuntimeClass().isAnnotationPresent(FunctionalInterface.class);
    }

    /** A primitive, a primitive's box or an enum: a value copied rather than shared. */
    public boolean isValueTypeLike() {
        return getTypeCode(this) > 2 || getRuntimeClass().isEnum();
    }

    /** Java erases type arguments, so no runtime type is a constructed generic. */
    public boolean isGenericInstance() {
        return false;
    }

    public boolean isGenericParameter() {
        return false;
    }

    /** A type of the Java platform itself (java.* and javax.*), primitives included. */
    public boolean isCoreType() {
        Class<?> c = getRuntimeClass();
        while (c.isArray()) c = c.getComponentType();
        return c.isPrimitive() || c.getName().startsWith("java.") || c.getName().startsWith("javax.");
    }

    public boolean isUserType() {
        return !isCoreType();
    }

    /** The public method with that name and parameter types, or null. */
    public Method getMethod(String name, Class<?>... parameterTypes) {
        try {
            return getRuntimeClass().getMethod(name, parameterTypes);
        } catch (NoSuchMethodException e) {
            return null;
        }
    }

    /** The public constructor with those parameter types, or null. */
    public Constructor getConstructor(Class<?>... parameterTypes) {
        try {
            return getRuntimeClass().getConstructor(parameterTypes);
        } catch (NoSuchMethodException e) {
            return null;
        }
    }

    /** The type of a fully qualified class name, or null when no such class loads. */
    public static TypeBase fromName(String name) {
        try {
            return JavaType.create(Class.forName(name));
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    /**
     * The type code of a built-in value type: 3 boolean, 4 char, 5 sbyte, 6 byte, 7 short, 9 int,
     * 11 long, 13 float, 14 double, 15 decimal, 18 string; 1 for any other object, 0 for none.
     */
    public static int getTypeCode(TypeBase type) {
        if (type == null) return 0;
        Class<?> c = type.getRuntimeClass();
        if (c == boolean.class || c == Boolean.class) return 3;
        if (c == char.class || c == Character.class) return 4;
        if (c == byte.class || c == Byte.class) return 6;
        if (c == short.class || c == Short.class) return 7;
        if (c == int.class || c == Integer.class) return 9;
        if (c == long.class || c == Long.class) return 11;
        if (c == float.class || c == Float.class) return 13;
        if (c == double.class || c == Double.class) return 14;
        if (c == java.math.BigDecimal.class) return 15;
        if (c == String.class) return 18;
        return 1;
    }

    public String describe() {
        return getFullName();
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof TypeBase && isSameType((TypeBase) obj);
    }

    @Override
    public int hashCode() {
        return getRuntimeClass().hashCode();
    }

    @Override
    public String toString() {
        return getFullName();
    }
}
