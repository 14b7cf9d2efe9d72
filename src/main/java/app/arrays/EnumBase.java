/*
 * The base of the ported enumerations under the name some of them use; its registry classes and
 * lookups are those of Adapter.
 */
package app.arrays;

public abstract class EnumBase extends Adapter {
}
