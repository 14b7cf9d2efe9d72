/*
 * Base for components that carry one VersionField binding; RectBounds and TreeNode inherit from
 * it.
 */
package app.anim;

/** Component bound to a version field. */
public abstract class BoundComponent extends Entity
{
    private VersionField binding;
  public final VersionField getBinding() {   
      return binding;
  }
  public final void setBinding(VersionField field) {   
      binding = field;
  }
}
