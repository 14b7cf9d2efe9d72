/*
 * The second part a Font2 builds beside its BlockCore. Declares no fields or methods, so an
 * instance carries only its identity, like AbstractValue.
 */
package app.format.records;

public class ObjectsUtil {
}
