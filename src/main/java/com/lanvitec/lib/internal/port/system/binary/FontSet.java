/*
 * Writes an object graph as the records CodePageEncoding reads back, after the header that
 * BinaryFormatter has written. Every object gets an id the first time it is reached: the root 1,
 * the header array 2, the others in the order they are met. Objects are written one after the
 * other from a queue, and a field that holds another object writes only an ObjectReference to its
 * id, so shared objects and cycles are written once. An object's layout (member names, type tags
 * and type specs) is written with the first object of its type; later objects of the same type
 * and shape refer to that one through a RefTypeObject record. Strings, arrays and enum constants
 * have records of their own, boxed primitives are written in place, and End closes the stream.
 */
package com.lanvitec.lib.internal.port.system.binary;

import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;
import app.array2.JavaType;
import app.array2.TypeBase;
import app.arrays.TypeUtil;
import app.cache.MemberFactory;
import app.cache.PropertyStore;
import app.cache.StateHolder;
import app.cache.Surrogate;
import app.cache.ValueConverter;
import app.reflect.member.ResourceLoader;

import java.lang.reflect.Array;
import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Map;

final class FontSet {
	// Record codes, as RecordKindTable names them.
	static final byte REF_TYPE_OBJECT = 0x1;
	static final byte RUNTIME_OBJECT = 0x4;
	static final byte EXTERNAL_OBJECT = 0x5;
	static final byte STRING = 0x6;
	static final byte GENERIC_ARRAY = 0x7;
	static final byte BOXED_PRIMITIVE = 0x8;
	static final byte OBJECT_REFERENCE = 0x9;
	static final byte NULL_VALUE = 0xA;
	static final byte END = 0xB;
	static final byte ASSEMBLY = 0xC;
	static final byte ARRAY_OF_PRIMITIVE = 0xF;
	static final byte ARRAY_OF_OBJECT = 0x10;
	static final byte ARRAY_OF_STRING = 0x11;

	// Type tags of a member, each followed by the spec that writeNestedField writes for it.
	static final byte TAG_PRIMITIVE = 0;
	static final byte TAG_STRING = 1;
	static final byte TAG_OBJECT = 2;
	static final byte TAG_RUNTIME_CLASS = 3;
	static final byte TAG_CLASS = 4;
	static final byte TAG_OBJECT_ARRAY = 5;
	static final byte TAG_STRING_ARRAY = 6;
	static final byte TAG_PRIMITIVE_ARRAY = 7;

	/** Primitive codes, the same as TypeCodes' table; index 0 is unused. */
	static final Class[] PRIMITIVES = new Class[]{null, boolean.class, byte.class, char.class, null, null,
			double.class, short.class, int.class, long.class, null, float.class};

	/** The single member an enum constant is written with. */
	static final String ENUM_MEMBER = "name";

	private final BinaryFormatter formatter;
	private final IdentityHashMap<Object, Long> ids = new IdentityHashMap<Object, Long>();
	private final ArrayDeque<Object> pending = new ArrayDeque<Object>();
	/** The layout written last for each type and the id of the object it was written with. */
	private final Map<TypeBase, Node2> layouts = new HashMap<TypeBase, Node2>();
	private final Map<TypeBase, Long> layoutIds = new HashMap<TypeBase, Long>();
	private final Map<String, Long> assemblies = new HashMap<String, Long>();
	private long nextId = 3;

	FontSet(BinaryFormatter formatter) {
		this.formatter = formatter;
	}

	static int primitiveCode(Class c) {
		if (c == Boolean.class) c = boolean.class;
		else if (c == Byte.class) c = byte.class;
		else if (c == Character.class) c = char.class;
		else if (c == Double.class) c = double.class;
		else if (c == Short.class) c = short.class;
		else if (c == Integer.class) c = int.class;
		else if (c == Long.class) c = long.class;
		else if (c == Float.class) c = float.class;
		for (int i = 1; i < PRIMITIVES.length; i++) {
			if (PRIMITIVES[i] == c) return i;
		}
		return 0;
	}

	static byte typeTag(Class c) {
		if (primitiveCode(c) != 0) return TAG_PRIMITIVE;
		if (c == String.class) return TAG_STRING;
		if (c == Object.class || c.isInterface()) return TAG_OBJECT;
		if (c.isArray()) {
			Class e = c.getComponentType();
			if (e.isPrimitive()) return TAG_PRIMITIVE_ARRAY;
			return e == String.class ? TAG_STRING_ARRAY : TAG_OBJECT_ARRAY;
		}
		return c.getName().startsWith("java.") ? TAG_RUNTIME_CLASS : TAG_CLASS;
	}

	/** Writes the type tag of a member type. */
	static void writeBounds(BinaryWriter out, TypeBase type) {
		out.writeByte(typeTag(type.getRuntimeClass()));
	}

	/** Writes the type tag of an entry type; the same tags as writeBounds. */
	static void writeType(BinaryWriter out, TypeBase type) {
		writeBounds(out, type);
	}

	/**
	 * Writes what the reader needs beyond the tag: the primitive code, or the class name and for
	 * a class its assembly id.
	 */
	final void writeNestedField(BinaryWriter out, TypeBase type) {
		Class c = type.getRuntimeClass();
		switch (typeTag(c)) {
			case TAG_PRIMITIVE:
				out.writeByte((byte) primitiveCode(c));
				break;
			case TAG_PRIMITIVE_ARRAY:
				out.writeByte((byte) primitiveCode(c.getComponentType()));
				break;
			case TAG_RUNTIME_CLASS:
				out.writeString(c.getName());
				break;
			case TAG_CLASS:
				out.writeString(c.getName());
				out.writeInt((int) this.assemblyId(out, type.getTypeInfo()));
				break;
			default:
				break;
		}
	}

	final void writeChild(BinaryWriter out, TypeBase type) {
		this.writeNestedField(out, type);
	}

	/** Writes an Assembly record for the type's assembly, once per assembly name. */
	final void writeTypeInfo(BinaryWriter out, ResourceLoader assembly) {
		this.assemblyId(out, assembly);
	}

	final void writeTypeRef(BinaryWriter out, ResourceLoader assembly) {
		this.assemblyId(out, assembly);
	}

	private long assemblyId(BinaryWriter out, ResourceLoader assembly) {
		String name = assembly.getName();
		Long id = this.assemblies.get(name);
		if (id == null) {
			id = this.nextId++;
			this.assemblies.put(name, id);
			out.writeByte(ASSEMBLY);
			out.writeInt((int) (long) id);
			out.writeString(name);
		}
		return id;
	}

	/**
	 * Writes the root as object 1 and, when headers are given, the header array as object 2, then
	 * every object they reach, and End.
	 */
	final void writeRoot(BinaryWriter out, Object graph, Object[] headers) {
		if (graph == null) {
			out.writeByte(NULL_VALUE);
		} else {
			this.ids.put(graph, 1L);
			this.pending.add(graph);
		}
		if (headers != null) {
			this.ids.put(headers, 2L);
			this.pending.add(headers);
		}
		while (!this.pending.isEmpty()) {
			this.writeObject(out, this.pending.poll());
		}
		out.writeByte(END);
	}

	private long idOf(Object value) {
		Long id = this.ids.get(value);
		if (id == null) {
			id = this.nextId++;
			this.ids.put(value, id);
			this.pending.add(value);
		}
		return id;
	}

	private void writeObject(BinaryWriter out, Object value) {
		long id = this.ids.get(value);
		Class c = value.getClass();
		if (value instanceof String) {
			out.writeByte(STRING);
			out.writeInt((int) id);
			out.writeString((String) value);
		} else if (c.isArray()) {
			this.writeArray(out, id, value);
		} else if (value instanceof Enum) {
			// An enum constant is rebuilt from its name, so only the name is written.
			out.writeByte(RUNTIME_OBJECT);
			out.writeInt((int) id);
			out.writeString(((Enum) value).getDeclaringClass().getName());
			out.writeInt(1);
			out.writeString(ENUM_MEMBER);
			out.writeByte(TAG_STRING);
			this.writeField(out, TypeUtil.fromClass(String.class), ((Enum) value).name());
		} else {
			this.writeInstance(out, id, value);
		}
	}

	private void writeInstance(BinaryWriter out, long id, Object value) {
		JavaType type = TypeUtil.fromClass(value.getClass());
		StateHolder context = this.formatter.getObjectMap();
		MemberFactory selector = this.formatter.getSurrogateSelector();
		TypeCodes.checkSerializable(type, selector, context);
		Surrogate surrogate = selector == null ? null : selector.create(type, context, new MemberFactory[]{selector});
		Node2 layout;
		Object values;
		if (surrogate != null) {
			// A surrogate fills a property store with the object's data, and the store is written.
			PropertyStore store = new PropertyStore(type, new ValueConverter());
			surrogate.fixupAt(value, store, context);
			layout = new CompositeNode(store);
			values = store;
		} else {
			layout = new ObjectRecord(type, context);
			values = value;
		}
		Node2 known = this.layouts.get(type);
		if (known != null && known.sameShape(layout)) {
			out.writeByte(REF_TYPE_OBJECT);
			out.writeInt((int) id);
			out.writeInt((int) (long) this.layoutIds.get(type));
		} else {
			// Assembly records of the member types come before the record that names them.
			layout.writeLeaf(this, out);
			long assembly = this.assemblyId(out, type.getTypeInfo());
			out.writeByte(EXTERNAL_OBJECT);
			out.writeInt((int) id);
			out.writeString(layout.typeName);
			layout.writeContents(this, out, true);
			out.writeInt((int) assembly);
			this.layouts.put(type, layout);
			this.layoutIds.put(type, id);
		}
		layout.writeValue(this, out, values);
	}

	private void writeArray(BinaryWriter out, long id, Object array) {
		Class element = array.getClass().getComponentType();
		int length = Array.getLength(array);
		if (element.isPrimitive()) {
			int code = primitiveCode(element);
			out.writeByte(ARRAY_OF_PRIMITIVE);
			out.writeInt((int) id);
			out.writeInt(length);
			out.writeByte((byte) code);
			for (int i = 0; i < length; i++) {
				writePrimitive(out, code, Array.get(array, i));
			}
			return;
		}
		if (element == Object.class) {
			out.writeByte(ARRAY_OF_OBJECT);
			out.writeInt((int) id);
		} else if (element == String.class) {
			out.writeByte(ARRAY_OF_STRING);
			out.writeInt((int) id);
		} else {
			// Any other element type is named, so the array is rebuilt with that element type.
			out.writeByte(GENERIC_ARRAY);
			out.writeInt((int) id);
			out.writeString(element.getName());
		}
		out.writeInt(length);
		Object[] items = (Object[]) array;
		for (int i = 0; i < length; i++) {
			this.writeField(out, TypeUtil.fromClass(element), items[i]);
		}
	}

	static void writePrimitive(BinaryWriter out, int code, Object value) {
		switch (code) {
			case 1: out.writeBoolean((Boolean) value); break;
			case 2: out.writeByte((Byte) value); break;
			case 3: out.writeChar((Character) value); break;
			case 6: out.writeDouble((Double) value); break;
			case 7: out.writeShort((Short) value); break;
			case 8: out.writeInt((Integer) value); break;
			case 9: out.writeLong((Long) value); break;
			case 11: out.writeFloat((Float) value); break;
			default: throw new IllegalArgumentException("primitive code " + code);
		}
	}

	/**
	 * Writes one member value: null, a boxed primitive or a new string in place, or a reference to
	 * the object's id; an object met for the first time is queued and written after the current
	 * one.
	 */
	final void writeField(BinaryWriter out, TypeBase type, Object value) {
		if (value == null) {
			out.writeByte(NULL_VALUE);
			return;
		}
		int code = primitiveCode(value.getClass());
		if (code != 0) {
			out.writeByte(BOXED_PRIMITIVE);
			out.writeByte((byte) code);
			writePrimitive(out, code, value);
			return;
		}
		if (value instanceof String && !this.ids.containsKey(value)) {
			// A string is written in place the first time and referred to after that.
			long id = this.nextId++;
			this.ids.put(value, id);
			out.writeByte(STRING);
			out.writeInt((int) id);
			out.writeString((String) value);
			return;
		}
		out.writeByte(OBJECT_REFERENCE);
		out.writeInt((int) this.idOf(value));
	}

	final void writeEntry(BinaryWriter out, TypeBase type, Object value) {
		this.writeField(out, type, value);
	}
}
