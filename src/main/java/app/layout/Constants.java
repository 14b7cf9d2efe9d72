/*
 * Final class with no fields or methods, and it cannot be subclassed.
 */
package app.layout;

public final class Constants {
}
