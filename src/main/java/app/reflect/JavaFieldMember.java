/*
 * Wraps a java.lang.reflect.Field as a FieldMember. Reads and writes go through the Field, and
 * reflection failures become the runtime's own ArgumentException and MemberAccessException. The
 * constructor turns the Java modifiers into the runtime's access bits once, and getModifiers
 * returns them unchanged. The field's Java type is exposed through getBounds, while getType
 * returns null.
 */
package app.reflect;

import lib.core.common.ported.system.runtime.calendars.CallContext;
import psd.error.ArgumentException;
import psd.error.ArgumentNullException;
import app.errors.reflect.MemberAccessException;
import app.errors.reflect.InvalidTargetException;
import app.array2.JavaType;
import app.arrays.TypeUtil;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public class JavaFieldMember extends FieldMember
{
	private final Field field;
	private final int slot;
	/**
	 * Runtime access bits built in the constructor, not the raw java.lang.reflect.Modifier value.
	 */
	private int flags;
        
        public JavaFieldMember(Field field, int slot)
        {
            this.field = field;
            this.slot = slot;
            int flags = field.getModifiers();
            // access bits: public = 6, private = 1, protected = 4, static = 16
            int m = 0;
            // Public sets 6 outright and the other bits are ORed on; for example a public static
            // field gives 6 | 16 = 22 and a private static one gives 1 | 16 = 17.
            if (Modifier.isPublic(flags))
                m = 6;
            if (Modifier.isPrivate(flags))
                m |= 1;
            if (Modifier.isProtected(flags))
                m |= 4;
            if (Modifier.isStatic(flags))
                m |= 16;
            this.flags = m;
        }
        
	@Override
	public JavaType getType()
	{
		return null;
	}

	@Override
	public String getName4()
	{
		return field.getName();
	}
        
        @Override
        public Object[] getAnnotationsOf(JavaType attributeType, boolean inherit)
        {
            if (attributeType == null)
            {
                throw new ArgumentNullException("attributeType");
            }
            // A null result means the attribute type has no KClassImpl form, so it is rejected
            // before ClassMemberLookup.fieldAnnotations is reached.
            KClassImpl kclass = KClassImpl.of(attributeType.getCanonicalType());
            if (kclass == null)
            {
                throw new ArgumentException("Type must be a type provided by the runtime.", "attributeType");
            }
            return ClassMemberLookup.fieldAnnotations(this, kclass);
        }

        @Override
        public boolean isAnnotatedWith(JavaType attributeType, boolean inherit)
        {
            return getAnnotationsOf(attributeType, inherit).length > 0;
        }

	@Override
	public Field getField()
	{
            return field;
	}
        
        @Override
        public Object getValue(Object obj)
        {
            // A null target is rejected here unless isFinal() reports true, so
            // InvalidTargetException is thrown instead of whatever Field.get would raise.
            if (!isFinal() && obj == null)
            {
                throw new InvalidTargetException("The field is non-static and obj is null");
            }
            try
            {
                // Field.get is called without setAccessible, so an inaccessible field ends in the
                // MemberAccessException below.
                return this.field.get(obj);
            }
            catch (IllegalArgumentException e)
            {
                 throw new ArgumentException("The method is neither declared nor inherited by the class of obj");
            }
            catch (IllegalAccessException e)
            {
                  throw new MemberAccessException("The caller does not have permission to access this field");
            }
            
        }

	 @Override
	public JavaType getBounds()
	 {
	        Class<?> ft = this.field.getType();
	        return TypeUtil.forClass(ft);
	}

	@Override
	public JavaType getDeclaringType()
	{
		return TypeUtil.forClass(field.getDeclaringClass());
	}

	@Override
	public int getModifiers()
	{
		return flags;
	}
        
        public int getSlot()
        {
            return slot;
        }

	@Override
	public Annotation[] getAnnotations()
	{
		return this.field.getAnnotations();
	}

	@Override
	public void applyField(Object target, Object value, int invokeFlags, MemberResolver binder, CallContext callContext)
	{
            try
            {
                // Only target and value are used; invokeFlags, binder and callContext do not
                // affect the write, and failures map to the same exception types as in getValue.
                field.set(target, value);
            }
            catch (IllegalArgumentException e)
            {
                 throw new ArgumentException("");

            }
            catch (IllegalAccessException e)
            {
                  throw new MemberAccessException("The caller does not have permission to access this field");
            }
	}
}
