/*
 * Describes an entity for display; its display name is the last choice when the entity is named.
 */
package app.lib.core.pdf.base;

public interface Descriptor {
    String getDisplayName();
}
