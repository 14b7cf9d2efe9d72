/*
 * Turns a parsed node into the kind number that createNode switches on.
 */
package app.schema.pattern;

import xml.schema.model.NodeImpl;

/** Provides logic for reading value structure
 */
public interface NodeKindResolver
{
	int resolveKind(NodeImpl node);
}
