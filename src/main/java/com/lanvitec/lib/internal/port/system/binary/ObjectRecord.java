/*
 * Serializes an object's layout and values as a typed record. The serializable member list is
 * fixed at construction, and the three write methods walk it in the same order: member names (plus
 * bounds and nested fields when isArray is set), then the type info of each member, then the field
 * values through FontSet.
 */
package com.lanvitec.lib.internal.port.system.binary;

import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;
import app.reflect.FieldMember;
import app.reflect.Member;
import app.cache.ReflectionUtils;
import app.cache.StateHolder;
import app.array2.TypeBase;

final class ObjectRecord extends TypedRecord {
	/**
	 * Index order here is the contract, because writeValue pairs values[i] with members[i].
	 */
	private Member[] members;

	public ObjectRecord(TypeBase type, StateHolder selector) {
		super(type);
		this.members = ReflectionUtils.getSerializableMembers(type, selector);
	}

	@Override
	public final void writeContents(FontSet dataTransformer,
			BinaryWriter out, boolean isArray) {
		out.writeInt(this.members.length);
		Member[] list = this.members;
		int count = list.length;

		int i;
		Member info;
		for (i = 0; i < count; ++i) {
			info = list[i];
			out.writeString(info.getName());
		}

		// Only when isArray is set do the member bounds and nested field data follow the names,
		// each in its own pass.
		if (isArray) {
			list = this.members;
			count = list.length;

			for (i = 0; i < count; ++i) {
				info = list[i];
				FontSet.writeBounds(out, ((FieldMember) info).getBounds());
			}

			list = this.members;
			count = list.length;

			for (i = 0; i < count; ++i) {
				info = list[i];
				dataTransformer.writeNestedField(out,
						((FieldMember) info).getBounds());
			}
		}

	}

	@Override
	public final void writeLeaf(FontSet dataTransformer,
			BinaryWriter out) {
		Member[] list = this.members;
		int count = list.length;

		for (int i = 0; i < count; ++i) {
			Member info = list[i];
			TypeBase ftype = ((FieldMember) info).getBounds();
			// Walk out to the outermost type that is not value-type-like
			if (ftype.isValueTypeLike()) {
				for (ftype = ftype.getEnclosingType(); ftype
						.isValueTypeLike(); ftype = ftype.getEnclosingType()) {
				}
			}

			dataTransformer.writeTypeInfo(out, ftype.getTypeInfo());
		}

	}

	@Override
	public final void writeValue(FontSet dataTransformer,
			BinaryWriter out, Object container) {
		// Values come back in member order, so each one is written with the bounds of the member
		// at the same index.
		Object[] values = ReflectionUtils.getFieldValues(container,
				this.members);

		for (int i = 0; i < values.length; ++i) {
			dataTransformer.writeField(out,
					((FieldMember) this.members[i]).getBounds(), values[i]);
		}

	}
}
