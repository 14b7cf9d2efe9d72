/*
 * Supplies surrogates for types from a table keyed by type full name plus context text, serving as
 * the MemberFactory that ReferenceResolver.registerObject consults. A lookup miss falls back to
 * parentSelector when one is set; otherwise nothing is found.
 */
package app.cache;

import app.array2.JavaType;
import app.array2.MessageFormat;
import app.array2.TypeBase;
import app.collections.Hashtable2;
import psd.error.ArgumentException;
import psd.error.ArgumentNullException;

/**
 * Represents a registry of surrogates.
 */
public class SurrogateRegistry implements MemberFactory
{
  private Hashtable2 surrogates;

  private MemberFactory parentSelector;

  /**
   * Searches for a matching surrogate.
   *
   * @param type the type of the surrogate
   * @param context the streaming context
   * @param factories receives the selector that supplied the surrogate
   */
  @Override
  public Surrogate create(TypeBase type, StateHolder context, MemberFactory[] factories)
  {
    Surrogate ret;
    if (type == null)
      throw new ArgumentNullException("type is null.");
    // Example: full name a.B with context text X gives the key a.B#X, so the same type under
    // different context text has separate entries.
    String key = MessageFormat.concatStrings(type.getFullName(), "#", context.toString());
    ret = ((Surrogate)surrogates.getValue2(key));
    if (ret != null)
    {
      // The one-slot factories array reports which selector answered: this on a hit, whatever the
      // parent writes on delegation, null when none is found.
      factories[0] = this;
      return ret;
    }
    if (parentSelector != null)
    {
      ret = parentSelector.create(type, context.copy(), factories);
      return ret;
    }
    factories[0] = ((MemberFactory)null);
    ret = ((Surrogate)null);
    return ret;
  }

  public void addSurrogate(JavaType type, StateHolder context, Surrogate surrogate)
  {
    if ((type == null) || (surrogate == null))
      throw new ArgumentNullException("Null reference.");
    String key = MessageFormat.concatStrings(type.getFullName(), "#", context.toString());
    // Existing keys are rejected, so a surrogate cannot be replaced once it has been added.
    if (surrogates.containsKey(key))
      throw new ArgumentException(MessageFormat.concatStrings("A surrogate for ", type.getFullName(), " already exists."));
    surrogates.replaceEntry(key, surrogate);
    return;
  }

  /**
   * Initializes a new instance.
   */
  public SurrogateRegistry()
  {
    surrogates = new Hashtable2();
    parentSelector = (MemberFactory)null;
    return;
  }

}
