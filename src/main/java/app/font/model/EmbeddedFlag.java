/*
 * A Condition whose shouldSkip always returns true.
 */
package app.font.model;

// Condition that always holds.
public final class EmbeddedFlag implements Condition {
	@Override
	public final boolean shouldSkip() {
		return true;
	}
}
