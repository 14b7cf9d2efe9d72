/*
 * Abstract Duplicable subtype with no members; root of these block classes.
 */
package app.anim;

public abstract class Entity extends app.render.emf.Duplicable
{

}
