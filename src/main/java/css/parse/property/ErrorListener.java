/*
 * Callback that receives CSS warnings and errors, each as a CssException.
 */
package css.parse.property;

public abstract interface ErrorListener
{
  public abstract void onWarning(CssException e);

  public abstract void onError(CssException e);
}
