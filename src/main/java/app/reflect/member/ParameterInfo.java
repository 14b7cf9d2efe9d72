/*
 * Builds small value descriptors for a reflected member's parameters or return type, each
 * recording the value's TypeInfo, the member it came from, a name, a position and modifier bits.
 * Both resolveFirst and resolveAll go through resolveParams. For the return type it writes one
 * descriptor into a caller-supplied slot. For parameters it returns a new array that skips the
 * outer-instance parameter of inner-class constructors. getAnnotations later finds a descriptor's
 * position within its source member and reads that position's annotations from the reflected
 * member.
 */
package app.reflect.member;

import app.arrays.NotImplementedException;
import app.arrays.TypeInfo;
import app.collect.Types;

import java.lang.annotation.Annotation;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class ParameterInfo {
    private TypeInfo owner;
    private MemberInfo2 source;
    private String name;
    /**
     * Position within the resolved parameters, counted after any skipped outer-instance parameter;
     * always 0 for a return-type value.
     */
    private int index;
    private int modifiers;

    /**
     * A one-slot array acts as an out-parameter, because resolveParams returns null in return-type
     * mode and stores its result in slot 0.
     */
    static ParameterInfo resolveFirst(final MemberInfo obj) {
        final ParameterInfo[] array = {null};
        resolveParams(obj, array, true);
        return array[0];
    }

    public ParameterInfo(final TypeInfo owner, final MemberInfo2 source, final String name, final int index, final int modifiers) {
        this.owner = owner;
        this.source = source;
        this.name = name;
        this.index = index;
        this.modifiers = modifiers;
    }

    /**
     * Class types map directly, taking the class name as the value name and no modifier bits.
     * Every other Type is cast to ParameterizedType, so any other kind fails the cast and is
     * rethrown as NotImplementedException.
     */
    private static ParameterInfo fromType(final Type type, final MemberInfo member, final int index) {
        if (type instanceof Class) {
            final Class<?> clazz = (Class<?>) type;
            return new ParameterInfo(Types.forClass(clazz), member, clazz.getName(), index, 0);
        }
        try {
            // parameterized types resolve through their raw class
            return fromType(((ParameterizedType)type).getRawType(), member, index);
        }
        catch (final Exception obj) {
            throw new NotImplementedException();
        }
    }

    static ParameterInfo[] resolveAll(final MemberInfo memberInfo) {
        return resolveParams(memberInfo, new ParameterInfo[] { null }, false);
    }

    private static ParameterInfo[] resolveParams(final MemberInfo memberInfo, final ParameterInfo[] array, final boolean b) {
        final Type[] paramTypes = memberInfo.getGenericParameterTypes();
        final boolean b2 = memberInfo instanceof ConstructorMember;
        int n = 0;
        // constructors of non-static inner classes carry the outer instance as first parameter
        outerCheck: {
            if (b2) {
                final TypeInfo declaringType = memberInfo.getDeclaringType();
                // If a constructor's types are (Outer, String) and its declaring type is a
                // non-static inner class, n becomes 1 so only String is resolved.
                if (declaringType.getSystemClass().isMemberClass() && !Modifier.isStatic(declaringType.getSystemClass().getModifiers())) {
                    n = 1;
                    break outerCheck;
                }
            }
            n = 0;
        }
        final Type returnType = memberInfo.getGenericType();
        ParameterInfo[] array2;
        if (b) {
            array2 = null;
        }
        else {
            final int length = paramTypes.length;
            // The array is one shorter when the leading outer-instance parameter is skipped.
            array2 = new ParameterInfo[(n != 0) ? (length - 1) : length];
        }
        if (b) {
            array[0] = fromType(returnType, memberInfo, 0);
        }
        else {
            // i walks source positions while n2 is the destination slot and index, so indexes
            // restart at 0 after a skipped parameter.
            for (int i = n, length2 = paramTypes.length, n2 = 0; i < length2; ++i, ++n2) {
                array2[n2] = fromType(paramTypes[i], memberInfo, n2);
            }
        }
        return array2;
    }

    public MemberInfo2 getSource() {
        return this.source;
    }

    public Annotation[] getAnnotations() {
        final MemberInfo2 source = this.getSource();
        Annotation[] parameterAnnotations;
        if (source instanceof MethodMember) {
            final MethodMember methodMember = (MethodMember)source;
            final ParameterInfo[] params = methodMember.getParameters();
            int n = 0;
            int i;
            int n2;
            // Scans with equals and stops at the first match, leaving n at this value's position
            // among the source's parameters.
            for (i = params.length, n2 = 0; n2 < i && !params[n2].equals(this); ++n2, ++n) {}
            parameterAnnotations = methodMember.getMethod().getParameterAnnotations()[n];
        }
        else if (source instanceof ConstructorMember) {
            final ConstructorMember constructorMember = (ConstructorMember)source;
            final ParameterInfo[] params2 = constructorMember.getParameters();
            int n3 = 0;
            int j;
            int n4;
            for (j = params2.length, n4 = 0; n4 < j && !params2[n4].equals(this); ++n4, ++n3) {}
            final Annotation[][] all = constructorMember.getConstructor().getParameterAnnotations();
            parameterAnnotations = all[n3 + all.length - j];
        }
        else {
            // Sources that are neither methods nor constructors yield null rather than an empty
            // array.
            parameterAnnotations = null;
        }
        return parameterAnnotations;
    }

    public int getModifiers2() {
        return this.modifiers;
    }

    public int getIndex() {
        return this.index;
    }

    public TypeInfo getOwner() {
        return this.owner;
    }

    public TypeInfo getParameterType() {
        return this.owner;
    }

    public boolean isFinal() {
        // 0x10 is the final bit as in java.lang.reflect.Modifier; values built by fromType carry
        // modifiers 0 and so report false.
        return (this.getModifiers2() & 0x10) != 0x0;
    }

    public boolean isApplicableTo(final TypeInfo typeInfo, final boolean b) {
        // True when MemberFinder returns at least one annotation for this value and the given
        // type.
        return MemberFinder.findParameterAnnotations(this, typeInfo).length > 0;
    }
}
