/*
 * Gathers the fields, methods and declared constructors that owner.type exposes, together with
 * those it inherits from its superclasses, and stores them as arrays. collect fills two growable
 * lists through collectMembers and then copies them into the fields and methods arrays, while
 * constructors are read from owner.type alone. The three arrays stay null until collect has run.
 */
package app.reflect.member;

import app.collections.generic.GrowableList;
import app.util.SignatureUtil;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Iterator;

final class MemberCollector
{
	MemberCollector(MemberFinder owner)
	{
		this.owner = owner;
	}

	final void collect()
	{
		final GrowableList<Field> fields = new GrowableList<Field>();
		final GrowableList<Method> methods = new GrowableList<Method>();

		collectMembers(owner.type, fields, methods);

		this.fields = fields.toArray(new Field[0]);
		// Constructors come only from owner.type itself, never from its superclasses, and
		// getDeclaredConstructors includes non-public ones.
		this.constructors = owner.type.getDeclaredConstructors();
		this.methods = methods.toArray(new Method[0]);
	}

	private void collectMembers(Class type, GrowableList<Field> fields, GrowableList<Method> methods)
	{
		// recursive call to collect members from super classes
		if (type.getSuperclass() != null && type.getSuperclass() != Object.class)
		{
			// Recursing before the loops below puts ancestor members ahead of subclass members,
			// which the method replacement further down depends on; the walk stops below Object,
			// and interfaces have no superclass.
			collectMembers(type.getSuperclass(), fields, methods);
		}

		// collect private fields only from target type
		for (Field field : type.getDeclaredFields())
		{
			// Fields from every level are kept, even when fields at different levels share a name;
			// only private fields of superclasses are dropped.
			if (type.equals(owner.type) || ((field.getModifiers() & Modifier.PRIVATE) == 0))
			{
				fields.add(field);
			}
		}

		for (Method method : type.getDeclaredMethods())
		{
			// collect private methods only from target type
			if (((method.getModifiers() & Modifier.PRIVATE) != 0) && !type.equals(owner.type))
			{
				continue;
			}

			// skip compiler generated bridge methods
			if (method.isBridge())
			{
				continue;
			}

			// a collected method with the same name and parameter types is replaced by the current one
			final Method[] prevMethodContainer = new Method[1];
			// Superclass methods are already in the list, so a method with the same name and
			// parameter types replaces the inherited entry and each signature ends up once, as its
			// most derived declaration; found stays true only when the scan breaks on a match.
			boolean found = true;
			Iterator iterator = methods.itemIterator();
			while (true)
			{
				if (!iterator.hasNext())
				{
					found = false;
					break;
				}

				Method prevMethod = (Method) iterator.next();
				if (prevMethod.getName().equals(method.getName())
						&& SignatureUtil.hasParameterTypes(prevMethod, method.getParameterTypes()))
				{
					prevMethodContainer[0] = prevMethod;
					break;
				}
			}
			// If removeItem reports false for the matched entry, IllegalStateException is thrown
			// instead of adding a duplicate.
			if (found && !methods.removeItem(prevMethodContainer[0]))
			{
				throw new IllegalStateException();
			}

			// add current method to list
			methods.add(method);
		}
	}

	final MemberFinder owner;
	Method[] methods;
	Constructor[] constructors;
	Field[] fields;
}
