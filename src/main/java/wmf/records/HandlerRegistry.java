/*
 * Picks the codec for a WMF record by its id: a static table, filled once when the class loads,
 * maps ids to handler types, and getHandler builds the registered type reflectively or falls back
 * to the raw-byte RecordHandler.
 */
package wmf.records;

import app.arrays.TypeUtil;
import app.array2.ReflectInvoker;
import app.array2.TypeBase;
import app.collections2.HashDictionary;
import app.resource.loader.ResourceLoader;

/// <summary>
/// Record handler types by record id. Records without a registered
/// handler use the default RecordHandler.
/// </summary>
public final class HandlerRegistry
{
    public static final HashDictionary<Integer, TypeBase> handlers = new HashDictionary<Integer, TypeBase>();

    static
    {
    	handlers.add(15, TypeUtil.typeOf(EnhancedMetafileEscapeHandler.class));
    	handlers.add(37, TypeUtil.typeOf(ResourceLoader.class));
    }

    /**
     * Ids not in the table, such as 3, always get a new default RecordHandler.
     */
    public static RecordHandler getHandler(int id)
    {
    	HashDictionary dict = handlers;
    	if(dict.containsKey(id))
    		return (RecordHandler) ReflectInvoker.invokeVarargs((TypeBase) dict.get(id));
    	else
    		return new RecordHandler();
    }
}
