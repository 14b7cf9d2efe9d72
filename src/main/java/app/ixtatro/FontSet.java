/*
 * Maps objects to int handles for a reflective binary format and writes or reads an object's
 * fields through a ByteBuffer. save and load walk the same field list in the same order, handing
 * each field to FieldSaver or FieldLoader. Those either write primitives directly, recurse inline
 * for ElementFactory or Persistable types, or store a handle from handleOf. A handle table is
 * shared across calls and reference counted: each save of an object raises its count, each load
 * lowers it, and a slot is reused once the count reaches zero.
 */
package app.ixtatro;

import app.array2.AnnotationFilter;
import app.geometry.matrix.ElementFactory;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.ByteBuffer;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Queue;

@SuppressWarnings("WeakerAccess")
public class FontSet
{
	/**
	 * Indices of entries whose count reached zero; they are reused before the list grows.
	 */
	private final Queue<Integer> freeSlots = new ArrayDeque<>(15);
	private final List<HandleEntry> entries = new ArrayList<>(15);
	/**
	 * Lookup uses equals and hashCode, so equal objects share one handle.
	 */
	private final HashMap<Object, Integer> idByObject = new HashMap<>(15);
	private final FieldVisitor loader = new FieldLoader(this), saver = new FieldSaver(this);
	
	/**
	 * Returns -1 for null. Example: saving A twice gives handle 0 both times, with refCount going
	 * 1 then 2.
	 */
	final int handleOf(Object value)
	{
		if(value == null) return -1;
		
		synchronized(entries)
		{
			if(!idByObject.containsKey(value))
			{
				Integer free = freeSlots.poll();
				
				int id;
				if(free == null)
				{
					entries.add(new HandleEntry(value));
					id = entries.size() - 1;
				}
				else
				{
					id = free;
					
					HandleEntry entry = entries.get(free);
					entry.value = value;
					entry.refCount = 1;
				}
				
				idByObject.put(value, id);
				return id;
			}
			
			int id = idByObject.get(value);
			HandleEntry entry = entries.get(id);
			++entry.refCount;
			
			return id;
		}
	}
	
	/**
	 * Returns null for -1 or an index past the table. Continuing the example, the first load of 0
	 * returns A with refCount 1; the second returns A, queues slot 0 and drops the mapping.
	 */
	final Object objectOf(int id)
	{
		if(id == -1) return null;
		
		synchronized(entries)
		{
			if(id >= entries.size()) return null;
			
			HandleEntry entry = entries.get(id);
			if(entry.refCount <= 0) return null;
			if(--entry.refCount <= 0)
			{
				freeSlots.add(id);
				Object value = entry.value;
				entry.value = null;
				
				idByObject.remove(value);
				return value;
			}
			
			return entry.value;
		}
	}
	
	/**
	 * Superclass fields come first and the walk stops below ElementFactory or Object; this order
	 * is the byte layout, so save and load must see the same class.
	 */
	private static List<Field> collectFields(Class<?> clazz)
	{
		Class<?> supe = clazz.getSuperclass();
		List<Field> derived;
		
		if(supe == ElementFactory.class || supe == Object.class)
			derived = new ArrayList<>(15);
		else
			derived = collectFields(supe);
		
		for(Field field : clazz.getDeclaredFields())
		{
			if((field.getModifiers() & (Modifier.STATIC | Modifier.TRANSIENT)) != 0 || field.getName().startsWith("this$") || field.getAnnotation(AnnotationFilter.class) != null)
			{
				// Skips static, transient, outer-instance and excluded fields.
				continue;
			}
			
			Collections.<Field>addAll(derived, field);
		}
		
		return derived;
	}
	
	private static void visitFields(Object object, ByteBuffer buffer, FieldVisitor visitor)
	{
		Class<?> clazz = object.getClass();
		
		for(Field field : collectFields(clazz))
		{
			if(!field.isAccessible()) field.setAccessible(true);
			visitor.visit(object, field, buffer);
		}
	}
	
	interface FieldVisitor
	{
		void visit(Object object, Field field, ByteBuffer buffer);
	}
	
	/**Clears the element tables once no handle is in use anymore.*/
	public void trimTables()
	{
		synchronized(entries)
		{
			// Runs only when no handle is outstanding, so no stored handle can point into a
			// cleared table.
			if(!idByObject.isEmpty()) return;
			
			/*Clear the whole table.*/
			
			entries.clear();
			freeSlots.clear();
		}
	}
	
	public void save(Object stub, ByteBuffer buffer)
	{
		visitFields(stub, buffer, saver);
	}
	
	/**
	 * Drops every handle even if counts are outstanding; handles saved earlier then resolve to
	 * null.
	 */
	public void clear()
	{
		entries.clear();
		freeSlots.clear();
		idByObject.clear();
	}
	
	public void load(Object stub, ByteBuffer buffer)
	{
		visitFields(stub, buffer, loader);
	}
}
