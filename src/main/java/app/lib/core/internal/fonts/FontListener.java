/*
 * Empty marker interface, used as the type of FontLocator's cache field.
 */
package app.lib.core.internal.fonts;

public interface FontListener {
}
