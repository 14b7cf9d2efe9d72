/*
 * A runtime type as the ported code sees it: a Java class with the questions the code asks about
 * it (name, base type, interfaces, nesting, kind) and type codes for the built-in value types.
 * It is also the TypeInfo of its class, so the reflection code takes the same type objects: the
 * member lookups and attribute bits are those of the class's mirror in TypeCache.
 */
package app.array2;

import app.arrays.TypeInfo;
import app.reflect.member.ArgumentSpec;
import app.reflect.member.ConstructorMember;
import app.reflect.member.ExecutableMember;
import app.reflect.member.Invoker;
import app.reflect.member.MethodMember;
import app.reflect.member.ResourceLoader;
import app.reflect.member.TypeCache;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

public class TypeBase extends TypeInfo {

    /** No types, as the parameter list of a member that takes no arguments. */
    public static final TypeBase[] emptyTypes = new TypeBase[0];

    /** The types of Object and Class, where a walk up the base types stops. */
    public static final TypeBase objectType = new JavaType(Object.class);
    public static final TypeBase classType = new JavaType(Class.class);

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

    @Override
    public String getMemberName() { return getName(); }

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

    /** For an array its element type, otherwise the class that encloses this one. */
    public TypeBase getEnclosingType() {
        Class<?> c = getRuntimeClass();
        Class<?> e = c.isArray() ? c.getComponentType() : c.getEnclosingClass();
        return e == null ? null : JavaType.create(e);
    }

    /** True for a class declared inside another class. */
    public boolean hasUnderlyingType() {
        return getRuntimeClass().getEnclosingClass() != null;
    }

    /** True for a type that has an element type (an array), which getEnclosingType gives. */
    public boolean isMarkerType() {
        return isArray();
    }

    /** Java erases type arguments, so a type is its own generic definition. */
    public TypeBase getTypeDefinition() {
        return this;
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

    /** True when value is an instance of this type. */
    public boolean isInstance(Object value) {
        return getRuntimeClass().isInstance(value);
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
        return isInstantiable() || getRuntimeClass().isEnum();
    }

    /**
     * Whether values of this type may be written field by field: every class, array and primitive
     * is; an interface is not, as it has no fields of its own.
     */
    public boolean isObjectLike() {
        return !getRuntimeClass().isInterface();
    }

    /**
     * The fields of this type that meet the binding flags (2 declared only, 4 instance, 8 static,
     * 16 public, 32 non-public), as the member lookup of its class finds them.
     */
    public app.reflect.FieldMember[] getDeclaredConstructors(int flags) {
        return app.reflect.TypeCache.get(getRuntimeClass()).getDeclaredConstructors(flags);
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

    /** A primitive or a primitive's box: boolean, char, the integers and the floating types. */
    public boolean isInstantiable() {
        int code = getTypeCode(this);
        return code > 2 && code < 15;
    }

    /** A class shared by reference: neither an interface nor a value-like type. */
    public boolean isReferenceClass() {
        return !getRuntimeClass().isInterface() && !isValueTypeLike();
    }

    /** The public method with that name and parameter types, or null. */
    public Method getMethod(String name, Class<?>... parameterTypes) {
        try {
            return getRuntimeClass().getMethod(name, parameterTypes);
        } catch (NoSuchMethodException e) {
            return null;
        }
    }

    /** The public method with that name taking exactly the given types, as a MethodInvoker; null when there is none. */
    public app.reflect.MethodInvoker getMethod(String name, TypeBase[] types) {
        Class<?>[] classes = new Class<?>[types.length];
        for (int i = 0; i < types.length; i++) classes[i] = types[i].getRuntimeClass();
        Method method = getMethod(name, classes);
        return method == null ? null : app.reflect.MethodInvoker.of(method);
    }

    /** The generic type made over the given type arguments; Java erases them, so it is this type. */
    public TypeBase getMethodBySignature(TypeBase[] typeArguments) {
        return this;
    }

    /**
     * The first method with that name whose modifiers meet the binding flags (4 instance, 8 static,
     * 16 public, 32 non-public), as a MethodInvoker; null when there is none.
     */
    public app.reflect.MethodInvoker createMemberNamed(String name, int flags) {
        for (Method method : getRuntimeClass().getDeclaredMethods()) {
            int modifiers = method.getModifiers();
            boolean isStatic = Modifier.isStatic(modifiers), isPublic = Modifier.isPublic(modifiers);
            if (method.getName().equals(name)
                    && (flags & (isStatic ? 8 : 4)) != 0 && (flags & (isPublic ? 16 : 32)) != 0) {
                return app.reflect.MethodInvoker.of(method);
            }
        }
        return null;
    }

    /**
     * The methods this type itself declares whose modifiers meet the binding flags, as in
     * createMemberNamed (4 instance, 8 static, 16 public, 32 non-public).
     */
    public app.reflect.MethodInvoker[] getDeclaredMethods(int flags) {
        java.util.List<app.reflect.MethodInvoker> found = new java.util.ArrayList<>();
        for (Method method : getRuntimeClass().getDeclaredMethods()) {
            int modifiers = method.getModifiers();
            boolean isStatic = Modifier.isStatic(modifiers), isPublic = Modifier.isPublic(modifiers);
            if ((flags & (isStatic ? 8 : 4)) != 0 && (flags & (isPublic ? 16 : 32)) != 0) {
                found.add(app.reflect.MethodInvoker.of(method));
            }
        }
        return found.toArray(new app.reflect.MethodInvoker[0]);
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

    // ---- TypeInfo: answered by the mirror of the class ----

    private TypeInfo mirror() {
        return TypeCache.forClass(getRuntimeClass());
    }

    @Override
    public Class getSystemClass() {
        return getRuntimeClass();
    }

    @Override
    public String getSimpleName2() {
        return getSimpleName();
    }

    @Override
    public TypeInfo getParentType() {
        return getBaseType();
    }

    @Override
    public TypeInfo getArrayElementType() {
        Class<?> e = getRuntimeClass().getComponentType();
        return e == null ? null : JavaType.create(e);
    }

    @Override
    public TypeInfo findNestedType(String name, boolean inherits) {
        return mirror().findNestedType(name, inherits);
    }

    @Override
    public ResourceLoader getAssembly() {
        return mirror().getAssembly();
    }

    /** The assembly of the type, as getAssembly. */
    public ResourceLoader getTypeInfo() {
        return getAssembly();
    }

    @Override
    public ExecutableMember[] getConstructors(int scope) {
        return mirror().getConstructors(scope);
    }

    @Override
    public MethodMember[] getMethodsByFlags(int scope) {
        return mirror().getMethodsByFlags(scope);
    }

    @Override
    protected ConstructorMember getConstructorImpl(int scope, Invoker invoker, TypeInfo[] types, ArgumentSpec[] args) {
        return mirror().getConstructorByFlags(scope, invoker, types, args);
    }

    @Override
    protected MethodMember getMethodImpl(String name, int scope, Invoker invoker, int flags, TypeInfo[] types, ArgumentSpec[] args) {
        return types == null ? mirror().getMethodByName(name) : mirror().getMethodWithFlags(name, scope, invoker, types, args);
    }

    @Override
    protected int computeAttributes() {
        return mirror().getAttributes();
    }

    @Override
    protected boolean isSealedFlag() {
        return mirror().isSealed();
    }

    @Override
    protected boolean isArrayImpl() {
        return isArray();
    }

    @Override
    protected boolean isInstanceCompatibleImpl() {
        return mirror().isInstanceCompatible();
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof TypeInfo && getRuntimeClass() == ((TypeInfo) obj).getSystemClass();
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
