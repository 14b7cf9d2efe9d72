/*
 * Declares no fields or methods, so an instance carries only its identity.
 */
package app.format.records;

public class AbstractValue {
}
