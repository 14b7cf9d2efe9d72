/*
 * Checked exception that has only the implicit default constructor.
 */
package app.errors;

public final class LookupException extends Exception {
}
