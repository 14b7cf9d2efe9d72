/*
 * Adds nothing to TextFilter's pass-through filtering and owner field.
 */
package xmp.model;

public final class MapEntry extends TextFilter {
}
