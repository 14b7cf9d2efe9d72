/*
 * Merges two node iterators into one sequence. A side is advanced only after its current node has
 * been emitted, and the two sides are chosen between by comparing document order. The chosen
 * side's position is copied into a single result cursor.
 */
package xpath.expr;

import psd.error.InvalidOperationException;

final class UnionContext
  extends BaseIterator
{
  private BaseIterator left;
  private BaseIterator right;

  /**
   * True means the side holds a node not yet emitted, not that the side has finished.
   */
  private boolean leftDone;
  private boolean rightDone;

  private NodeCursor resultNodes;

  /**
   * Both child iterators are copied and the result cursor cloned, so the copy advances on its own.
   */
  private UnionContext(UnionContext copy)
  {
    super(copy);
    this.left  =
      (BaseIterator)
      copy.left.copy();
    this.right =
      (BaseIterator)
      copy.right.copy();
    this.leftDone = copy.leftDone;
    this.rightDone = copy.rightDone;
    if (copy.resultNodes != null)
    {
      this.resultNodes = copy.resultNodes
        .cloneCursor();
    }
  }

  public UnionContext(
    BaseIterator p,
    BaseIterator left,
    BaseIterator right)
  {
    super(p.getSource());
    this.left = left;
    this.right = right;
  }

  /**
   * Reuses one cursor by moving it to the chosen node; a new clone is made only on the first call
   * or when moveToNode fails.
   */
  private void updateResult(NodeIterator from)
  {
    if (resultNodes == null)
    {
      this.resultNodes =
        from.getCurrent().cloneCursor();
      return;
    }
    if (!resultNodes.moveToNode(
      from.getCurrent()))
    {
      resultNodes =
        from.getCurrent().cloneCursor();
    }
  }

  @Override
  public final NodeCursor getCurrent()
  {
    return (getPosition() > 0) ?
      resultNodes : null;
  }

  @Override
  public final NodeIterator copy()
  {
    return new UnionContext(this);
  }

  @Override
  public final boolean advance()
  {
    int cmp;
    BaseIterator matched;

    if (!leftDone)
    {
      leftDone = left.moveNext();
    }
    if (!rightDone)
    {
      rightDone = right.moveNext();
    }
    // Neither side produced a node, so the union is finished.
    if (!leftDone && !rightDone)
    {
      return false;
    }
    if (rightDone)
    {
      if (leftDone)
      {
        // Both sides have a node: pick by comparing their positions
        cmp = left.getCurrent().
          compareDocumentOrder(
            right.getCurrent());
        // Codes 0 and 3 emit the left node and 1 emits the right; 2 emits the right and also
        // re-advances the left, so the left's current node is not emitted.
        switch (cmp)
        {
        case 0:
          matched = left;
          leftDone = false;
          break;

        case 1:
          matched = right;
          rightDone = false;
          break;

        case 2:
          matched = right;
          leftDone = rightDone = false;
          break;

        case 3:
          matched = left;
          leftDone = false;
          break;

        default:
          throw new
            InvalidOperationException(
            "Should not happen.");
        }
      }
      else
      {
        matched = right;
        rightDone = false;
      }
    }
    else
    {
      matched = left;
      leftDone = false;
    }
    updateResult(matched);
    return true;
  }
}
