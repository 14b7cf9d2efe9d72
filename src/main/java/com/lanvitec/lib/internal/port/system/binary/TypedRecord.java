/*
 * Base node for typed records: it takes its full type name and short name from a TypeBase and is
 * never a leaf.
 */
package com.lanvitec.lib.internal.port.system.binary;

import app.array2.TypeBase;

abstract class TypedRecord extends Node2 {

	public TypedRecord(TypeBase type) {
		this.typeName = type.getFullName();
		this.name = type.getTypeInfo().getName();
	}

	@Override
	public final boolean isLeaf() {
		return false;
	}
}
