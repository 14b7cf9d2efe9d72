package app.lib.core.internal.model;

/**
 * A value that writes itself out as XML text, which getName returns.
 */
public abstract class NamedNode {
	public abstract String getName();
}
