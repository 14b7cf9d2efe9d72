/*
 * Final, concrete end of the chain LeafNode, MidNode, BaseNode, Container2, Element2; it adds no
 * members.
 */
package app.nodes;

public final class LeafNode extends MidNode
{
}
