/*
 * Presents a getter/setter pair of MethodMembers as one property-like member, and at least one of
 * the two must be non-null. Reads go through the getter, which getAlternateInvoker returns, and
 * writes go through the setter, which getInvoker returns. The short call and setValue overloads
 * forward to the full forms with invoke attributes 60 and a null binder. Index arguments are
 * passed first, and for writes the value is appended last.
 */
package app.reflect;

import lib.core.common.ported.system.runtime.calendars.CallContext;
import psd.error.ArgumentException;
import app.array2.JavaType;
import app.array2.MessageFormat;

import java.lang.annotation.Annotation;

final class PropertyAccessor extends ExecutableMember2
{
    private MethodMember getterHolder;
    private MethodMember setterHolder;

    private final int index;
    private String name;

    public PropertyAccessor(MethodMember pGetterHolder, MethodMember pSetterHolder, int index)
    {
        this.getterHolder = pGetterHolder;
        this.setterHolder = pSetterHolder;
        this.index = index;
        // The name is the getter's name from its prefixLength onward, or the setter's when there
        // is no getter; if both holders are null this throws NullPointerException.
        this.name = pGetterHolder != null ? MessageFormat.substringFrom(pGetterHolder.getName4(), pGetterHolder.prefixLength) : MessageFormat.substringFrom(pSetterHolder.getName4(), pSetterHolder.prefixLength);
    }

    @Override
    public final JavaType getType()
    {
       return null; 
    }

    @Override
    public final String getName4()
    {
        return name;
    }

    @Override
    public final ParameterInfo[] getParameters()
    {
        final MethodMember holder = this.getterHolder;
        if (holder != null)
        {
            return holder.getParameters();
        }
        return this.setterHolder.getParameters();
    }

    @Override
    public final MethodInvoker getInvoker(boolean nonPublic)
    {
        return setterHolder;
    }

    @Override
    public final Object call(Object obj, Object[] parameters)
    {

        return this.getValue(obj, 60, null, parameters, null);
    }

    @Override
    public final boolean isVarargs()
    {
        return this.getterHolder != null;
    }

    @Override
    public final JavaType getOwner()
    {
        final MethodMember holder = this.getterHolder;
        if (holder != null)
        {
            return holder.getParent();
        }
        // Without a getter the type comes from the setter's last parameter, which is the position
        // setValue fills with the value; a setter with no parameters falls back to its parent.
        final ParameterInfo[] setterParams = this.setterHolder.getParameters();
        if (setterParams.length > 0)
        {
            return setterParams[setterParams.length - 1].getSize();
        }
        return this.setterHolder.getParent();
    }

    @Override
    public final void setValue(Object obj, Object value, Object[] parameters)
    {
        this.setValue(obj, value, 60, null, parameters, null);
    }

    @Override
    public final MethodInvoker getAlternateInvoker(boolean nonPublic)
    {
        return getterHolder;
    }

    @Override
    public final JavaType getDeclaringType()
    {
        return this.getterHolder != null ? this.getterHolder.getDeclaringType() : this.setterHolder.getDeclaringType();
    }

    /** The accessor that carries the property's annotations: the getter, or the setter when there is none. */
    private MethodMember accessor()
    {
        return this.getterHolder != null ? this.getterHolder : this.setterHolder;
    }

    @Override
    public final Annotation[] getAnnotations()
    {
        return accessor().getAnnotations();
    }

    @Override
    public final Object[] getAnnotationsOf(JavaType attributeType, boolean inherit)
    {
        return accessor().getAnnotationsOf(attributeType, inherit);
    }

    @Override
    public final boolean isAnnotatedWith(JavaType attributeType, boolean inherit)
    {
        return accessor().isAnnotatedWith(attributeType, inherit);
    }

    public final int getIndex()
    {
        return index;
    }

    public final void setValue(Object obj, Object value, int invokeAttr, MemberResolver binder, Object[] index, CallContext culture)
    {
        // getInvoker always returns the setter holder, so a null here means the property has no
        // setter.
        final ExecutableMember invoker = getInvoker(true);
        if (invoker == null)
        {
            throw new ArgumentException("Property set method not found.");
        }
        Object[] array = null;
        // Index values are copied in order and the value goes after them, so index {2, "k"} gives
        // arguments {2, "k", value}.
        if (index != null)
        {
            array = new Object[index.length + 1];
            for (int i = 0; i < index.length; i++)
            {
                array[i] = index[i];
            }
            array[index.length] = value;
        }
        else
        {
            array = new Object[] { value };
        }
        invoker.invoke(obj, invokeAttr, binder, array, culture);
    }

    public final Object getValue(Object obj, int invokeAttr, MemberResolver binder, Object[] index, CallContext culture)
    {
        // Only the getter is used, with the index array passed unchanged as its arguments; the
        // culture argument is not forwarded and null is passed instead.
        final ExecutableMember alternateInvoker = this.getAlternateInvoker(true);
        if (alternateInvoker == null)
        {
            throw new ArgumentException("Property Get method was not found.");
        }
        return alternateInvoker.invoke(obj, invokeAttr, binder, index, null);
    }

}
