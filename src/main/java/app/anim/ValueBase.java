/*
 * Abstract Block subtype with no members; base of holder blocks.
 */
package app.anim;

public abstract class ValueBase extends Block
{

}
