/*
 * Reads back the records FontSet writes, starting from the record code BinaryFormatter has read,
 * until End. Each object is created when its record is read and kept under its id. A member that
 * refers to an object not read yet is set once the whole stream has been read. Objects a
 * surrogate wrote are rebuilt through that surrogate at the end, from a property store filled with
 * their values. The root is object 1 and the header array, when there is one, object 2.
 */
package com.lanvitec.lib.internal.port.system.binary;

import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import app.array2.JavaType;
import app.array2.TypeBase;
import app.arrays.TypeUtil;
import app.cache.MemberFactory;
import app.cache.PropertyStore;
import app.cache.ReflectionUtils;
import app.cache.StateHolder;
import app.cache.Surrogate;
import app.cache.ValueConverter;
import app.errors.serialization.FontListener;
import app.reflect.FieldMember;
import app.reflect.Member;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class CodePageEncoding {
	/** Member names, type tags and the type name of one layout. */
	private static final class Layout {
		String typeName;
		String[] names;
		byte[] tags;
	}

	/** A value that refers to an object not read yet. */
	private static final class Pending {
		final long id;

		Pending(long id) {
			this.id = id;
		}
	}

	/** Where a pending reference goes: a field of an object or a slot of an array. */
	private static final class Fixup {
		final Object target;
		final Field field;
		final int index;
		final long id;

		Fixup(Object target, Field field, int index, long id) {
			this.target = target;
			this.field = field;
			this.index = index;
			this.id = id;
		}
	}

	/** An object to rebuild through its surrogate once every value is known. */
	private static final class SurrogateEntry {
		long id;
		JavaType type;
		Surrogate surrogate;
		String[] names;
		Object[] values;
	}

	private final BinaryFormatter formatter;
	private final Map<Long, Object> objects = new HashMap<Long, Object>();
	private final Map<Long, Layout> layouts = new HashMap<Long, Layout>();
	private final List<Fixup> fixups = new ArrayList<Fixup>();
	private final List<SurrogateEntry> surrogates = new ArrayList<SurrogateEntry>();

	CodePageEncoding(BinaryFormatter formatter) {
		this.formatter = formatter;
	}

	/**
	 * Reads records from code on until End, then puts the root into result[0] and, when the
	 * stream has headers, the header array into headers[0].
	 */
	final void readRecord(byte code, BinaryReader reader, boolean hasHeaders, Object[] result, Object[][] headers) {
		while (code != FontSet.END) {
			this.readOne(code, reader);
			code = reader.readByte();
		}
		this.rebuildSurrogates();
		for (Fixup fixup : this.fixups) {
			Object value = this.objects.get(fixup.id);
			if (value == null) {
				throw new FontListener("The object with ID " + fixup.id + " was referenced but not found.");
			}
			this.assign(fixup.target, fixup.field, fixup.index, value);
		}
		result[0] = this.objects.get(1L);
		if (hasHeaders) {
			headers[0] = (Object[]) this.objects.get(2L);
		}
	}

	private void readOne(byte code, BinaryReader reader) {
		switch (code) {
			case FontSet.NULL_VALUE:
				break;
			case FontSet.ASSEMBLY:
				reader.readInt32();
				reader.readString();
				break;
			case FontSet.STRING: {
				long id = reader.readInt32();
				this.objects.put(id, reader.readString());
				break;
			}
			case FontSet.ARRAY_OF_PRIMITIVE: {
				long id = reader.readInt32();
				int length = reader.readInt32();
				int primitive = reader.readByte();
				Object array = Array.newInstance(FontSet.PRIMITIVES[primitive], length);
				for (int i = 0; i < length; i++) {
					Array.set(array, i, readPrimitive(reader, primitive));
				}
				this.objects.put(id, array);
				break;
			}
			case FontSet.ARRAY_OF_OBJECT:
			case FontSet.ARRAY_OF_STRING:
			case FontSet.GENERIC_ARRAY: {
				long id = reader.readInt32();
				Class element = code == FontSet.ARRAY_OF_OBJECT ? Object.class
						: code == FontSet.ARRAY_OF_STRING ? String.class : classOf(reader.readString());
				int length = reader.readInt32();
				Object array = Array.newInstance(element, length);
				// Registered before its elements, so an element may refer back to the array.
				this.objects.put(id, array);
				for (int i = 0; i < length; i++) {
					this.store(array, null, i, this.readValue(reader));
				}
				break;
			}
			case FontSet.RUNTIME_OBJECT:
			case FontSet.EXTERNAL_OBJECT: {
				long id = reader.readInt32();
				Layout layout = new Layout();
				layout.typeName = reader.readString();
				this.readLayout(reader, layout);
				if (code == FontSet.EXTERNAL_OBJECT) {
					reader.readInt32();
				}
				this.layouts.put(id, layout);
				this.readInstance(reader, id, layout);
				break;
			}
			case FontSet.REF_TYPE_OBJECT: {
				long id = reader.readInt32();
				Layout layout = this.layouts.get((long) reader.readInt32());
				if (layout == null) {
					throw new FontListener("Invalid BinaryFormatter stream.");
				}
				this.readInstance(reader, id, layout);
				break;
			}
			default:
				throw new FontListener("Unexpected binary element: " + code);
		}
	}

	private void readLayout(BinaryReader reader, Layout layout) {
		int count = reader.readInt32();
		layout.names = new String[count];
		layout.tags = new byte[count];
		for (int i = 0; i < count; i++) {
			layout.names[i] = reader.readString();
		}
		for (int i = 0; i < count; i++) {
			layout.tags[i] = reader.readByte();
		}
		// The specs only describe the members; every value carries its own record code.
		for (int i = 0; i < count; i++) {
			switch (layout.tags[i]) {
				case FontSet.TAG_PRIMITIVE:
				case FontSet.TAG_PRIMITIVE_ARRAY:
					reader.readByte();
					break;
				case FontSet.TAG_RUNTIME_CLASS:
					reader.readString();
					break;
				case FontSet.TAG_CLASS:
					reader.readString();
					reader.readInt32();
					break;
				default:
					break;
			}
		}
	}

	private void readInstance(BinaryReader reader, long id, Layout layout) {
		Class c = classOf(layout.typeName);
		if (c.isEnum()) {
			Object name = this.readValue(reader);
			this.objects.put(id, Enum.valueOf(c, (String) name));
			return;
		}
		JavaType type = TypeUtil.fromClass(c);
		StateHolder context = this.formatter.getObjectMap();
		MemberFactory selector = this.formatter.getSurrogateSelector();
		Surrogate surrogate = selector == null ? null : selector.create(type, context, new MemberFactory[]{selector});
		Object instance = ReflectionUtils.newInstance(type);
		this.objects.put(id, instance);
		if (surrogate != null) {
			SurrogateEntry entry = new SurrogateEntry();
			entry.id = id;
			entry.type = type;
			entry.surrogate = surrogate;
			entry.names = layout.names;
			entry.values = new Object[layout.names.length];
			for (int i = 0; i < entry.values.length; i++) {
				entry.values[i] = this.readValue(reader);
			}
			this.surrogates.add(entry);
			return;
		}
		Map<String, Field> fields = new HashMap<String, Field>();
		for (Member member : ReflectionUtils.getSerializableMembers(type, context)) {
			fields.put(member.getName(), ((FieldMember) member).getField());
		}
		for (String name : layout.names) {
			Object value = this.readValue(reader);
			Field field = fields.get(name);
			// A member the class no longer has is read and dropped.
			if (field != null) {
				field.setAccessible(true);
				this.store(instance, field, 0, value);
			}
		}
	}

	/**
	 * Fills a property store per object and hands it to the object's surrogate; a non-null result
	 * of resolveObject takes the object's place for the references set after this.
	 */
	private void rebuildSurrogates() {
		StateHolder context = this.formatter.getObjectMap();
		MemberFactory selector = this.formatter.getSurrogateSelector();
		for (SurrogateEntry entry : this.surrogates) {
			PropertyStore store = new PropertyStore(entry.type, new ValueConverter());
			for (int i = 0; i < entry.names.length; i++) {
				Object value = entry.values[i];
				if (value instanceof Pending) {
					value = this.objects.get(((Pending) value).id);
				}
				store.putValue(entry.names[i], value, TypeUtil.fromClass(value == null ? Object.class : value.getClass()));
			}
			Object instance = this.objects.get(entry.id);
			Object replaced = entry.surrogate.resolveObject(instance, store, context, selector);
			if (replaced != null) {
				this.objects.put(entry.id, replaced);
			}
		}
	}

	private void store(Object target, Field field, int index, Object value) {
		if (value instanceof Pending) {
			this.fixups.add(new Fixup(target, field, index, ((Pending) value).id));
		} else {
			this.assign(target, field, index, value);
		}
	}

	private void assign(Object target, Field field, int index, Object value) {
		if (field == null) {
			Array.set(target, index, value);
			return;
		}
		try {
			field.set(target, value);
		} catch (IllegalAccessException e) {
			throw new FontListener("Member " + field.getName() + " could not be set: " + e.getMessage());
		}
	}

	private Object readValue(BinaryReader reader) {
		byte code = reader.readByte();
		switch (code) {
			case FontSet.NULL_VALUE:
				return null;
			case FontSet.BOXED_PRIMITIVE:
				return readPrimitive(reader, reader.readByte());
			case FontSet.STRING: {
				long id = reader.readInt32();
				String value = reader.readString();
				this.objects.put(id, value);
				return value;
			}
			case FontSet.OBJECT_REFERENCE: {
				long id = reader.readInt32();
				Object value = this.objects.get(id);
				return value != null ? value : new Pending(id);
			}
			default:
				throw new FontListener("Unexpected binary element: " + code);
		}
	}

	private static Object readPrimitive(BinaryReader reader, int code) {
		switch (code) {
			case 1: return reader.readBoolean();
			case 2: return reader.readByte();
			case 3: return reader.readChar();
			case 6: return reader.readDouble();
			case 7: return reader.readInt16();
			case 8: return reader.readInt32();
			case 9: return reader.readInt64();
			case 11: return reader.readSingle();
			default: throw new FontListener("Invalid primitive type code: " + code);
		}
	}

	private static Class classOf(String name) {
		TypeBase type = TypeBase.fromName(name);
		if (type == null) {
			throw new FontListener("Unable to find type " + name + ".");
		}
		return type.getRuntimeClass();
	}
}
