/*
 * Delays writing font models' CID sets while a batch is open. One scope is kept per document
 * context, and nested open and close calls are counted in depth. While depth is positive, register
 * holds models instead of writing them, and the close that brings depth back to zero writes the
 * CID set of every held model and empties the table.
 */
package xmp.model;

import app.codec.number.DocumentContext;
import app.codec.number.DocumentContextImpl;
import app.collections.generic.HashTable;
import app.font.model.FontModel;

public final class BatchScope {
    private HashTable<FontModel, FontModel> entries;
    private int depth;

    private BatchScope(DocumentContext context)
    {
        entries = new HashTable<FontModel, FontModel>();
        depth = 0;
    }

    public static BatchScope forScope(DocumentContext context)
    {
        // The scope is created on first request and stored on the context, so later calls for the
        // same context return that same instance.
        if (context.getIndirectObject() == null) {
            BatchScope instance = new BatchScope(context);
            context.setIndirectObject(instance);
        }
        return context.getIndirectObject();
    }

    private static void detach(FontModel model)
    {
        if (model.getResources().getCidSet() != null) {
            model.getResources().getCidSet().writeCidSet();
        }
    }

    public final void register(FontModel model)
    {
        if (isActive()) {
            // The model is its own key, so registering it twice keeps a single entry.
            entries.put(model, model);
        } else {
            // Outside any batch the reset happens immediately.
            detach(model);
        }
    }

    public final void close()
    {
        depth = depth - 1;
        // Example: open, open, register(m), close leaves depth at 1 with m still pending; the
        // second close reaches 0 and resets m.
        if (depth == 0)
        {
            for (FontModel entry : entries.getKeys())
            {
                detach(entry);
            }
            entries.clear();
        }
    }

    public final void open()
    {
        depth++;
        new DocumentContextImpl();
    }

    public final boolean isActive() {
        return depth > 0;
    }
}
