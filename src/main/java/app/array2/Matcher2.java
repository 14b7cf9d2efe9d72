/*
 * A test that an object meets a condition: a predicate over T, written as a subclass that
 * implements matches. It is an AnnotationPredicate, so the lists' removeWhere and find take it.
 */
package app.array2;

public abstract class Matcher2<T> extends AnnotationPredicate<T> {

    /** True when obj meets the condition. */
    public abstract boolean matches(Object obj);
}
