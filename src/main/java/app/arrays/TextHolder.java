/*
 * Base of the classes that carry one message text; a subclass sets text in its constructor.
 */
package app.arrays;

abstract class TextHolder {
	protected String text;
}
