/*
 * Base for field members. Subclasses supply the field, value access and modifier bits. This class
 * derives flags from those bits and sends plain writes through applyField.
 */
package app.reflect;

import app.array2.FontFieldTag;
import app.array2.TypeBase;
import lib.core.common.ported.system.runtime.calendars.CallContext;
import app.arrays.TypeUtil;

import java.lang.reflect.Field;

public abstract class FieldMember extends Member {
	protected FieldMember() {
	}

	public boolean isProtectedAccess() {
		// True when the low three modifier bits equal 6. For example, 0x16 passes, while 0x14
		// gives 4 and fails.
		return (getModifiers() & 7) == 6;
	}

	public abstract Field getField();

	@Override
	public int getMemberType() {
		return 4;
	}

	public abstract Object getValue(Object instance);

	public abstract TypeBase getBounds();

	public boolean isFinal() {
		return (getModifiers() & 0x10) != 0;
	}

	public boolean isSyntheticField() {
		return getAnnotationsOf(TypeUtil.typeOf(FontFieldTag.class), false).length != 0;
	}

	public void setValue(Object instance, Object value) {
		// Uses invoke mask 0, the default resolver and no caller.
		applyField(instance, value, 0, TypeBase.defaultResolver(), null);
	}

	public abstract int getModifiers();

	public abstract void applyField(Object instance, Object value, int invokeMask, MemberResolver resolver, CallContext caller);
}
