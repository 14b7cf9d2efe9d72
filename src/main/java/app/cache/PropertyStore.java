/*
 * Holds named values for one type being serialized, each stored as a CacheKey in a name-keyed
 * table and also handed to the pending list that newReader wraps in an EntryIterator. The typed
 * put methods all funnel into putValue, which records each value with a declared type and refuses
 * a second value under the same name. Reads go through getValue, which uses the injected converter
 * when the stored value is not an instance of the requested type.
 */
package app.cache;

import app.array2.JavaType;
import app.array2.MessageFormat;
import app.array2.ObjectUtil;
import app.collections.GrowableList;
import app.collections.Hashtable2;
import app.errors.serialization.FontListener;
import app.arrays.TypeUtil;
import psd.error.ArgumentNullException;

public final class PropertyStore
{
  /**
   * Maps each name to its CacheKey; because putValue refuses an existing name, every name appears
   * at most once.
   */
  private Hashtable2 values;

  public final void putFloat(String name, float value)
  {
    // The float is autoboxed for putValue, while the declared type is taken from float.class
    // rather than from the boxed value.
    putValue(name, value, TypeUtil.typeOf(float.class));
    return;
  }

  public final Object getValue(String name, JavaType type)
  {
    Object ret;
    CacheKey key;
    if (name == null)
      throw new ArgumentNullException("name is null.");
    if (type == null)
      throw new ArgumentNullException("type");
    if (!values.containsKey(name))
      throw new FontListener(MessageFormat.concatStrings("No element named ", name, " could be found."));
    key = ((CacheKey)values.getValue2(name));
    // A null value, or one the requested type already accepts, is returned unchanged; only other
    // values go through converter.toValue, and an unknown name has already thrown above.
    if ((key.getValue() != null) && (!type.isInstance(key.getValue())))
    {
      ret = converter.toValue(key.getValue(), type);
      return ret;
    }
    ret = key.getValue();
    return ret;
  }

  public final int size()
  {
    int ret = values.size();
    return ret;
  }

  public final String getTypeName()
  {
    String ret = typeName;
    return ret;
  }

  private String typeName;

  public final void putLong(String name, long value)
  {
    putValue(name, value, TypeUtil.typeOf(long.class));
    return;
  }

  public final void putInt(String name, int value)
  {
    putValue(name, value, TypeUtil.typeOf(int.class));
    return;
  }

  public final void putBoolean(String name, boolean value)
  {
    putValue(name, value, TypeUtil.typeOf(boolean.class));
    return;
  }

  public final EntryIterator newReader()
  {
    EntryIterator ret = new EntryIterator(pending);
    return ret;
  }

  public final String getString(String name)
  {
    String ret;
    // A stored value that the String type does not accept is first passed to converter.toValue and
    // the result then to toText; a stored null returns null without either converter call.
    Object value = getValue(name, TypeUtil.typeOf(String.class));
    if (value == null)
    {
      ret = null;
      return ret;
    }
    ret = converter.toText(value);
    return ret;
  }

  private ValueConverter2 converter;

  public final void putValue(String name, Object value, JavaType type)
  {
    CacheKey other;
    CacheKey key;
    if (name == null)
      throw new ArgumentNullException("name is null");
    if (type == null)
      throw new ArgumentNullException("type is null");
    // Duplicates are rejected rather than replaced, so each name can be put only once per store.
    if (values.containsKey(name))
      throw new FontListener("Value has been serialized already.");
    other = new CacheKey(name, type, value);
    // The table and pending each receive the result of a separate copy() call, not the CacheKey
    // built here.
    values.replaceEntry(name, other.copy());
    key = other.copy();
    pending.indexOf2(key);
    return;
  }

  public final void putObject(String name, Object value)
  {
    JavaType type;
    // A null value has no runtime class, so it is recorded under Object's type; otherwise the
    // value's own class is used.
    if (value == null)
      type = TypeUtil.typeOf(Object.class);
    else
      type = ObjectUtil.classOf(value);
    putValue(name, value, type);
    return;
  }

  private GrowableList pending;

  public final String getTypeKey()
  {
    String ret = typeKey;
    return ret;
  }

  private String typeKey;

  /**
   * Constructs a new lookup for the given type.
   *
   * @param type the type of the object to be serialized
   * @param converter the converter used when a stored value is not of the requested type
   */
  public PropertyStore(JavaType type, ValueConverter2 converter)
  {
    super();
    values = new Hashtable2();
    pending = new GrowableList();
    if (type == null)
      throw new ArgumentNullException("type", "Null argument");
    if (converter == null)
      throw new ArgumentNullException("converter", "Null argument");
    this.converter = converter;
    // Both names are fixed at construction from the given type and only read back through
    // getTypeName and getTypeKey.
    typeName = type.getTypeInfo().getType();
    typeKey = type.getFullName();
    return;
  }
}
