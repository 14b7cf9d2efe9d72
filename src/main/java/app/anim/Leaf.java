/*
 * Abstract Entity subtype with no members; base of fills and lists.
 */
package app.anim;

public abstract class Leaf extends Entity
{

}
