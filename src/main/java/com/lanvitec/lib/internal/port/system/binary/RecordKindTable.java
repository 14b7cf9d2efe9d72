/*
 * Maps serialized record kind names to the byte codes that identify each record type, for lookup
 * through BitFlags. The codes run without gaps from 0x0 to 0x16.
 */
package com.lanvitec.lib.internal.port.system.binary;

final class RecordKindTable extends image.png.util.BitFlags.MaskFlags {
	RecordKindTable(Class clazz, Class type) {
		super(clazz, type);
		this.addEntry("Header", 0x0L);
		this.addEntry("RefTypeObject", 0x1L);
		this.addEntry("UntypedRuntimeObject", 0x2L);
		this.addEntry("UntypedExternalObject", 0x3L);
		this.addEntry("RuntimeObject", 0x4L);
		this.addEntry("ExternalObject", 0x5L);
		this.addEntry("String", 0x6L);
		this.addEntry("GenericArray", 0x7L);

		this.addEntry("BoxedPrimitiveTypeValue", 0x8L);
		this.addEntry("ObjectReference", 0x9L);
		this.addEntry("NullValue", 0xAL);
		this.addEntry("End", 0xBL);
		this.addEntry("Assembly", 0xCL);
		this.addEntry("ArrayFiller8b", 0xDL);
		this.addEntry("ArrayFiller32b", 0xEL);
		this.addEntry("ArrayOfPrimitiveType", 0xFL);
		this.addEntry("ArrayOfObject", 0x10L);
		this.addEntry("ArrayOfString", 0x11L);

		this.addEntry("Method", 0x12L);
		this.addEntry("_Unknown4", 0x13L);
		this.addEntry("_Unknown5", 0x14L);
		// MethodCall and MethodResponse, 0x15 and 0x16, are the two record types that
		// BinaryFormatter.readObject rejects with NotImplementedException.
		this.addEntry("MethodCall", 0x15L);
		this.addEntry("MethodResponse", 0x16L);
	}
}
