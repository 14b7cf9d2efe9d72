/*
 * Abstract Block subtype with no members of its own.
 */
package app.anim;

public abstract class Tagged extends Block
{

}
