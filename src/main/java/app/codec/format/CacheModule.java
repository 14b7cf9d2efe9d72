/*
 * Registers a surrogate for DrawContext that stores a deep clone in a static in-process map under
 * a fresh GUID string and records only that string under "StorageKey". Resolving looks the key up
 * and then removes the entry, so a stored state can be resolved once and only by the same process
 * that stored it.
 */
package app.codec.format;

import app.array2.GuidFormatter;
import app.array2.StringUtils2;
import app.cache.MemberFactory;
import app.cache.PropertyStore;
import app.cache.StateHolder;
import app.cache.Surrogate;
import app.cache.array.LockedMap;
import app.codec.AbstractCodec;
import app.image.metafile.DrawContext;
import app.arrays.TypeUtil;

public class CacheModule extends AbstractCodec
{
  public CacheModule()
  {
    registerType(DrawContext.class, new CacheKeyHandler());
  }

  // Keeps a copy of the state in a static map and stores only its key.
  static final class CacheKeyHandler
    implements Surrogate
  {
    private static LockedMap<String, DrawContext> entries = new LockedMap<>();

    private CacheKeyHandler() {}

    @Override
    public final void fixupAt(Object entry, PropertyStore sink, StateHolder context)
    {
      // When tryCast yields null, nothing is stored and no key is written, so a later resolve
      // returns null.
      DrawContext state = TypeUtil.tryCast(entry, DrawContext.class);
      if (state == null) {
        return;
      }

      // A new key is made on every call, so fixing up the same object twice creates two separate
      // entries.
      String text = GuidFormatter.newGuid().toString();
      boolean flag = entries.tryPut(text, state.deepClone());

      // If tryPut fails, no key is recorded, and resolving this entry returns null.
      if (flag)
        sink.putObject("StorageKey", text);
    }

    @Override
    public final Object resolveObject(Object value, PropertyStore sink, StateHolder context, MemberFactory initializer)
    {
      String text = sink.getString("StorageKey");
      if (StringUtils2.isNullOrEmpty(text)) {
        return null;
      }
      DrawContext state = (DrawContext)entries.find(text);
      // The entry is removed after lookup, so the static map does not keep states that have
      // already been resolved.
      entries.remove(text);
      return state;
    }
  }
}
