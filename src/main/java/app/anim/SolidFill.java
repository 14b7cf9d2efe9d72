/*
 * Leaf subtype with no members of its own.
 */
package app.anim;

public final class SolidFill extends Leaf
{

}
