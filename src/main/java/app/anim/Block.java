/*
 * Abstract Entity subtype with no members; base of most block classes.
 */
package app.anim;

public abstract class Block extends Entity
{

}
