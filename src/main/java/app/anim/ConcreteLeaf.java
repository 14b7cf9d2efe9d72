/*
 * Concrete Leaf with no members, for leaves needing no extra data.
 */
package app.anim;

public final class ConcreteLeaf extends Leaf
{

}
