/*
 * Makes a new instance of one type on each create call. TypeUtil.register keeps one factory per
 * class, and TypeUtil.defaultValue asks it for the default (empty) value of that class.
 */
package app.canvas;

public interface Factory<T> {

	Object create();
}
