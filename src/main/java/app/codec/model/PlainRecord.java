/*
 * Concrete record with no fields of its own, only the RecordBase behaviour.
 */
package app.codec.model;

public final class PlainRecord extends RecordBase {
}
