/*
 * A NumberNode subclass whose only constructor is protected and passes null to NumberNode.
 */
package app.model2;

public class FillerNode extends NumberNode {
	/**
	 * default constructor
	 */
	protected FillerNode() {
		super(null);
	}
}
