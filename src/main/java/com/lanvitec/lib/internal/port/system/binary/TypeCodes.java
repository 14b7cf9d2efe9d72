/*
 * Translates between primitive-like types and the one-byte codes used in the binary format.
 * typeForCode looks a code up in typeTable, while codeForType maps a type's TypeBase.getTypeCode
 * index through typeCodes and handles TimeZoneOffset directly as 12. Both tables are filled once
 * in the static initializer, which sets initialized last.
 */
package com.lanvitec.lib.internal.port.system.binary;

import app.errors.serialization.FontListener;
import app.arrays.TypeUtil;
import app.cache.MemberFactory;
import app.cache.StateHolder;
import app.array2.DateTime;
import app.array2.DecimalValue;
import app.array2.StringUtils;
import app.array2.TimeSpan;
import app.array2.TimeZoneOffset;
import app.array2.TypeBase;

final class TypeCodes {
	private static TypeBase[] typeTable;
	private static byte[] typeCodes;
	public static boolean initialized;

	public static boolean isSpecialType(TypeBase type) {
		// Precedence groups this as (instantiable and not TimeSpan) or DateTime or TimeZoneOffset
		// or DecimalValue, so the last three match whether or not they are instantiable.
		return type.isInstantiable()
				&& type != TypeUtil.fromClass(TimeSpan.class)
				|| type == TypeUtil.fromClass(DateTime.class)
				|| type == TypeUtil.fromClass(TimeZoneOffset.class)
				|| type == TypeUtil.fromClass(DecimalValue.class);
	}

	public static TypeBase typeForCode(int code) {
		// Codes 0 and 17 hold null, and codes outside 0 to 18 throw
		// ArrayIndexOutOfBoundsException.
		return typeTable[code];
	}

	static {
		typeTable = new TypeBase[19];
		typeTable[1] = TypeUtil.fromClass(Boolean.TYPE);
		typeTable[2] = TypeUtil.fromClass(Byte.TYPE);
		typeTable[3] = TypeUtil.fromClass(Character.TYPE);
		typeTable[12] = TypeUtil.fromClass(TimeZoneOffset.class);
		typeTable[13] = TypeUtil.fromClass(DateTime.class);
		typeTable[5] = TypeUtil.fromClass(DecimalValue.class);
		typeTable[6] = TypeUtil.fromClass(Double.TYPE);
		typeTable[7] = TypeUtil.fromClass(Short.TYPE);
		typeTable[8] = TypeUtil.fromClass(Integer.TYPE);
		typeTable[9] = TypeUtil.fromClass(Long.TYPE);
		// Codes 2 and 10 both give Byte.TYPE, and 15 and 16 both give Long.TYPE, so decoding is
		// not one-to-one.
		typeTable[10] = TypeUtil.fromClass(Byte.TYPE);
		typeTable[11] = TypeUtil.fromClass(Float.TYPE);
		typeTable[14] = TypeUtil.fromClass(Integer.TYPE);
		typeTable[15] = TypeUtil.fromClass(Long.TYPE);
		typeTable[16] = TypeUtil.fromClass(Long.TYPE);
		typeTable[17] = null;
		typeTable[18] = TypeUtil.fromClass(String.class);
		// Trace: an index of 8 yields code 14, and typeForCode(14) gives Integer.TYPE; indices
		// left unset yield 0, whose table entry is null.
		typeCodes = new byte[30];
		typeCodes[3] = 1;
		typeCodes[6] = 2;
		typeCodes[4] = 3;
		typeCodes[16] = 13;
		typeCodes[15] = 5;
		typeCodes[14] = 6;
		typeCodes[7] = 7;
		typeCodes[9] = 8;
		typeCodes[11] = 9;
		typeCodes[5] = 10;
		typeCodes[13] = 11;
		typeCodes[8] = 14;
		typeCodes[10] = 15;
		typeCodes[12] = 16;
		typeCodes[18] = 18;
		initialized = true;
	}

	public static void checkSerializable(TypeBase type,
			MemberFactory selector, StateHolder context) {
		// Object-like and generic instance types pass at once; any other type needs a selector
		// that returns a surrogate, or FontListener is thrown.
		if (!type.isObjectLike() && !type.isGenericInstance()) {
			// Without a surrogate for the type it cannot be serialized
			MemberFactory[] selectorHolder = new MemberFactory[] { selector };
			if (selector == null
					|| selector.create(type, context, selectorHolder) == null) {
				throw new FontListener(StringUtils.concatObjects("Type ",
						type, " is not marked as Serializable."));
			}
		}
	}

	public static byte codeForType(TypeBase type) {
		if (type == TypeUtil.fromClass(TimeZoneOffset.class)) {
			return 12;
		} else {
			int typeCodeIndex = TypeBase.getTypeCode(type);
			// An index of 30 or more throws ArrayIndexOutOfBoundsException.
			return typeCodes[typeCodeIndex];
		}
	}
}
