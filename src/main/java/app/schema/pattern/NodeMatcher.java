/*
 * Pairs a test of whether a node fits with building that node.
 */
package app.schema.pattern;

import xml.schema.model.NodeImpl;

interface NodeMatcher {
	boolean matches(NodeImpl other);
	NodeImpl buildNode();
}
