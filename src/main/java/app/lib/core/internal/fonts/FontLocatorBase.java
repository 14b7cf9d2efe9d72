/*
 * Empty abstract base type that FontLocator extends.
 */
package app.lib.core.internal.fonts;

public abstract class FontLocatorBase {
}
