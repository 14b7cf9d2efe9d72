/*
 * Abstract root with no members for the value-element types.
 */
package app.anim;

public abstract class Element2
{

}
