/*
 * Declares an empty public class with no fields or methods.
 */
package app.core.runtime.system.usage;

public class LockProvider {
}
