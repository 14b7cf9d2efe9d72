/*
 * Declares an empty public class with no fields or methods.
 */
package app.compress;

public class Placeholder {
}
