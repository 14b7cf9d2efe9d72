/*
 * Handles arcs exactly as the base arc handler does, with no overrides.
 */
package draw.handler;

public class LegacyArcHandler extends ArcHandler {
}
