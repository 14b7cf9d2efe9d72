package app.anim;

/** Abstract base for the structures that records and objects hold. */
public abstract class Element extends Block
{

}
