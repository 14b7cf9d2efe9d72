/*
 * Wraps a reflected Java method as a MethodMember, computing a name and attribute bits once in the
 * constructor and resolving parameter and return-parameter info lazily on first use. The name is
 * rewritten from the Tag and Handler2 annotations before the bits are computed, because the
 * special-name bit is read from that rewritten name through getName2. Parameter arrays are cached
 * once built; getParameters hands out copies while copyParameters exposes the cached array itself.
 */
package app.reflect.member;

import app.arrays.StringHelper;
import app.arrays.SystemArray;
import app.arrays.TypeInfo;
import app.collect.Handler2;
import app.collect.Tag;
import app.collect.Types;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Type;

/**
 * Method member backed by a reflected {@link Method}; get_, set_, add_ and remove_ names get the special-name bit.
 */
final class ReflectedMethod extends MethodMember {

    final Method method;
    final int index;

    boolean getter;
    boolean setter;

    private String name;
    private ParameterInfo returnParameter;

    private int modifiers;
    private ParameterInfo[] parameters;
    private MethodMember parentMember = null;
    private boolean adder;
    private boolean removeAccessor = false;

    ReflectedMethod(Method method, int index) {
        this.method = method;
        String name = method.getName();
        Tag tag = method.getAnnotation(Tag.class);
        if (tag != null) {
            String tagName = tag.value();
            // The Tag value found in the name is replaced by the same value with a leading
            // underscore, e.g. value Foo turns getFoo into get_Foo.
            name = StringHelper.replaceString(name, tagName, '_' + tagName);
        }
        Handler2 handler2 = method.getAnnotation(Handler2.class);
        if (handler2 != null) {
            String blockKind = handler2.value();
            // Handler2 keeps only the first four characters of the name and appends its value, so
            // getItem with value X becomes getIX.
            name = StringHelper.substring(name, 0, 4) + blockKind;
        }
        this.name = name;
        this.index = index;
        // Attribute bits: 6 public, 1 private, 4 protected, 0x10 static, 0x800 special name, 0x20 final, 0x400 abstract.
        int val = 0;
        int flags = method.getModifiers();
        if (Modifier.isPublic(flags)) {
            val |= 6;
        }
        if (Modifier.isPrivate(flags)) {
            val |= 1;
        }
        if (Modifier.isProtected(flags)) {
            val |= 4;
        }
        if (Modifier.isStatic(flags)) {
            val |= 0x10;
        }
        // This must come after the assignment to this.name, since getName2 returns that field.
        // Names shorter than five characters never get the accessor flags or the special-name bit.
        String getName = getMemberName();
        boolean specialMethod = false;
        if (getName.length() >= 5) {
            this.getter = StringHelper.startsWithOrdinal(getName, "get_");
            this.setter = StringHelper.startsWithOrdinal(getName, "set_");
            this.adder = StringHelper.startsWithOrdinal(getName, "add_");
            this.removeAccessor = StringHelper.startsWithOrdinal(getName, "remove_");
            specialMethod = getter || setter || adder || removeAccessor;
        }
        if (specialMethod) {
            val |= 0x800;
        }
        if (Modifier.isFinal(flags)) {
            val |= 0x20;
        }
        if (Modifier.isAbstract(flags)) {
            val |= 0x400;
        }
        this.modifiers = val;
    }

    private ParameterInfo[] loadParameters() {
        // Caches the array from ParameterInfo.resolveAll so that later calls reuse it instead of
        // resolving again.
        if (parameters == null) {
            parameters = ParameterInfo.resolveAll(this);
        }
        return parameters;
    }

    @Override
    public final String getMemberName() {
        return name;
    }

    @Override
    public final TypeInfo getDeclaringType() {
        return Types.fromClass(method.getDeclaringClass());
    }

    @Override
    final Type getGenericType() {
        return method.getGenericReturnType();
    }

    @Override
    public final int getModifiers() {
        return modifiers;
    }

    @Override
    public final TypeInfo getTargetType() {
        return null;
    }

    @Override
    public final Method getMethod() {
        return method;
    }

    @Override
    public final TypeInfo getReturnType() {
        return getReturnParameter().getOwner();
    }

    @Override
    final ParameterInfo[] copyParameters() {
        // Returns the cached array itself, so callers must not modify it; getParameters is the
        // copying variant.
        loadParameters();
        return parameters;
    }

    @Override
    public final ParameterInfo[] getParameters() {
        loadParameters();
        ParameterInfo[] p = parameters;
        // An empty array holds nothing a caller could alter, so it is shared rather than copied.
        if (p.length == 0) {
            return p;
        }

        ParameterInfo[] copy = new ParameterInfo[p.length];
        SystemArray.copy(
                SystemArray.wrapVector(p),
                0,
                SystemArray.wrapVector(copy),
                0, parameters.length
        );

        return copy;
    }

    @Override
    final Type[] getGenericParameterTypes() {
        return method.getGenericParameterTypes();
    }

    public final ParameterInfo getReturnParameter() {
        // Resolved lazily like the parameters; getReturnType reads this parameter's owner, so the
        // first getReturnType call also triggers this resolution.
        if (returnParameter == null) {
            returnParameter = ParameterInfo.resolveFirst(this);
        }
        return returnParameter;
    }

    @Override
    public final int getSlotCount() {
        return super.getSlotCount();
    }
}
