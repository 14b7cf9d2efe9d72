/*
 * Declares no members; an instance carries nothing beyond its type.
 */
package app.codec.region;

public class EmptyRecord {
}
