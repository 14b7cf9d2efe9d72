/*
 * The type object of a class. create gives one instance per class, so type objects may be
 * compared with ==. Subclasses may answer for a class of their own through getRuntimeClass.
 */
package app.array2;

import java.lang.reflect.Modifier;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class JavaType extends TypeBase implements app.reflect.MemberInfo {

    /**
     * Kept in a holder so that the map exists even when a superclass's static setup asks for a type
     * object before JavaType's own statics run.
     */
    private static final class Types {
        static final Map<Class<?>, JavaType> TYPES = new ConcurrentHashMap<>();
    }

    protected JavaType() {
        super();
    }

    protected JavaType(Class<?> runtimeClass) {
        super(runtimeClass);
    }

    /** The single type object of the class. */
    public static JavaType create(Class<?> runtimeClass) {
        if (runtimeClass == null) return null;
        return Types.TYPES.computeIfAbsent(runtimeClass, JavaType::new);
    }

    static JavaType[] createAll(Class<?>[] classes) {
        JavaType[] result = new JavaType[classes.length];
        for (int i = 0; i < classes.length; i++) result[i] = create(classes[i]);
        return result;
    }

    public Class getJavaClass() {
        return getRuntimeClass();
    }

    public boolean sameAs(TypeBase other) {
        return isSameType(other);
    }

    /** For a primitive the type of its box, otherwise this type. */
    public JavaType getCanonicalType() {
        Class<?> c = getRuntimeClass();
        if (!c.isPrimitive()) return this;
        Class<?> boxed = java.lang.invoke.MethodType.methodType(c).wrap().returnType();
        return create(boxed);
    }

    @Override
    public JavaType getBaseType() {
        return (JavaType) super.getBaseType();
    }

    @Override
    public JavaType getEnclosingType() {
        return (JavaType) super.getEnclosingType();
    }

    public JavaType getDeclaringType() {
        Class<?> d = getRuntimeClass().getDeclaringClass();
        return d == null ? null : create(d);
    }

    @Override
    public JavaType[] getInterfaces() {
        return createAll(getRuntimeClass().getInterfaces());
    }

    @Override
    public JavaType[] getNestedTypes() {
        return createAll(getRuntimeClass().getDeclaredClasses());
    }

    /** The name as members give it, the simple name. */
    public String getName4() {
        return getName();
    }

    /** The annotations of the class. */
    public java.lang.annotation.Annotation[] getAnnotations() {
        return getRuntimeClass().getAnnotations();
    }

    public int getModifiers() {
        return getRuntimeClass().getModifiers();
    }

    /** 32 for an interface, 0x80 for an abstract class, 0 otherwise. */
    public int getTypeFlags() {
        if (isInterface()) return 32;
        return Modifier.isAbstract(getModifiers()) ? 0x80 : 0;
    }

    public boolean isClassKind() {
        Class<?> c = getRuntimeClass();
        return !c.isInterface() && !c.isArray() && !c.isPrimitive();
    }

    public boolean isArrayKind() {
        return isArray();
    }

    public int getArrayRank() {
        int rank = 0;
        for (Class<?> c = getRuntimeClass(); c.isArray(); c = c.getComponentType()) rank++;
        return rank;
    }
}
