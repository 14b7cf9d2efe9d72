/*
 * Adds an iterator typed as Cursor2 alongside the standard Iterable iterator. Collections name it
 * iterator_2, cursor, typedIterator or indexedIterator and implement just one of these names;
 * every name runs the one the collection implements.
 */
package app.collections;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public interface TypedIterable<T> extends Iterable<T> {

	/**
	 * Returns an iterator typed as {@link Cursor2}.
	 */
	 default Cursor2<T> iterator_2() {
		 return TypedIterables.cursorOf(this, "iterator_2");
	 }

	 default Cursor2<T> cursor() {
		 return TypedIterables.cursorOf(this, "cursor");
	 }

	 default Cursor2<T> typedIterator() {
		 return TypedIterables.cursorOf(this, "typedIterator");
	 }

	 default Cursor2<T> indexedIterator() {
		 return TypedIterables.cursorOf(this, "indexedIterator");
	 }

	 /** The plain iterator; a collection without its own walks its typed iterator. */
	 @Override
	 default java.util.Iterator<T> iterator() {
		 return TypedIterables.cursorOf(this, "iterator");
	 }

	 /** Finds which of the three names a collection class implements. */
	 final class TypedIterables {
		 private static final String[] NAMES = { "iterator_2", "cursor", "typedIterator", "indexedIterator" };

		 private static final ClassValue<Method> IMPLEMENTED = new ClassValue<Method>() {
			 @Override
			 protected Method computeValue(Class<?> type) {
				 for (String name : NAMES) {
					 Method m;
					 try {
						 m = type.getMethod(name);
					 } catch (NoSuchMethodException e) {
						 // each name has a default here, so getMethod always finds it
						 continue;
					 }
					 if (m.getDeclaringClass() != TypedIterable.class) {
						 try {
							 m.setAccessible(true);
						 } catch (RuntimeException e) {
							 // a public method of a public class is called without it
						 }
						 return m;
					 }
				 }
				 return null;
			 }
		 };

		 private TypedIterables() {
		 }

		 @SuppressWarnings("unchecked")
		 static <T> Cursor2<T> cursorOf(TypedIterable<T> collection, String calledAs) {
			 Method m = IMPLEMENTED.get(collection.getClass());
			 if (m == null || m.getName().equals(calledAs))
				 throw new UnsupportedOperationException(collection.getClass().getName() + " has no typed iterator");
			 try {
				 return (Cursor2<T>) m.invoke(collection);
			 } catch (IllegalAccessException e) {
				 throw new IllegalStateException(e);
			 } catch (InvocationTargetException e) {
				 Throwable cause = e.getCause();
				 if (cause instanceof RuntimeException)
					 throw (RuntimeException) cause;
				 if (cause instanceof Error)
					 throw (Error) cause;
				 throw new IllegalStateException(cause);
			 }
		 }
	 }
}
