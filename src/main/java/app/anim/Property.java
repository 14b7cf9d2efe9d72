/*
 * Abstract Block subtype with no members, grouping property-style blocks.
 */
package app.anim;

public abstract class Property extends Block
{

}
