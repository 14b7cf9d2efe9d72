/*
 * Axis iterator that steps an inherited cursor relative to a context position saved when it is
 * built, and stops for good once a step fails.
 */
package xpath.expr;

final class FollowingAxisIterator
  extends AbstractAxisIterator
{
  private NodeCursor context;
  // Axis has been tried at least once
  private boolean started;

  private boolean exhausted;

  /**
   * Copies share the saved context cursor object; they do not clone it.
   */
  private FollowingAxisIterator(
    FollowingAxisIterator i)
  {
    super(i, true);
    this.context = i.context;
    this.started = i.started;
    this.exhausted = i.exhausted;
  }

  public FollowingAxisIterator(
    BaseIterator parent)
  {
    super(parent);
    // SAVE CONTEXT POSITION
    this.context = parent.
      getNodes().cloneCursor();
  }

  @Override
  public final boolean isReversible()
  {
    return true;
  }

  @Override
  public final NodeIterator copy()
  {
    return new FollowingAxisIterator
      (this);
  }

  @Override
  public final boolean advance()
  {
    if (exhausted)
    {
      return false;
    }
    if (!started)
    {
      started = true;
      // Kinds 2 and 3 end the axis on the first call without moving the cursor.
      switch (cursor.getKind())
      {
      case 3:
      case 2:
        exhausted = true;
        return false;
      }
      cursor.moveToFirstSibling();
      if (!cursor.isSamePosition(this.context))
      {
        return true;
      }
    }
    else if (!cursor.moveToNextSibling())
    {
      exhausted = true;
      return false;
    }
    // Any position that does not compare as 0 against the saved context ends iteration.
    if (cursor.compareDocumentOrder(
      context) != 0)
    {
      exhausted = true;
      return false;
    }
    return true;
  }
}
