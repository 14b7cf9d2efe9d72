package app.anim;

/** Marker leaf. */
public final class MarkerNode extends Leaf
{
}
