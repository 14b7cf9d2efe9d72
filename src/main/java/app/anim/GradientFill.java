/*
 * Leaf subtype with no members of its own.
 */
package app.anim;

public final class GradientFill extends Leaf
{

}
