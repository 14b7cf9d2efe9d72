/*
 * Final RecordBase subclass with no fields; instances differ only by type.
 */
package app.codec.model;

public final class EmptyRecord extends RecordBase {
}
