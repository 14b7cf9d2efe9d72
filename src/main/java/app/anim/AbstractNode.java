package app.anim;

/** Abstract base for nodes. */
public abstract class AbstractNode extends Element
{
}
