/*
 * Maps integer ids to BoundComponent objects. lookup throws ArgumentException naming the id for an
 * unregistered one. The typed getters cast lookup's result, so an id that holds another component
 * type fails with ClassCastException rather than returning null.
 */
package app.layout.pdf;

import app.anim.Attribute;
import app.anim.BoundComponent;
import app.anim.CounterSource;
import app.anim.RectBounds;
import app.anim.StyleData;
import app.array2.NumberOps;
import app.array2.StringUtils2;
import app.collections2.HashDictionary;
import psd.error.ArgumentException;

public class ObjectRegistry {
    private HashDictionary<Integer, BoundComponent> entries = new HashDictionary<>();

    public StyleData getStyle(int id) {
        return (StyleData) lookup(id);
    }

    public void register(int id, BoundComponent component) {
        entries.put(id, component);
    }

    public BoundComponent lookup(int id) {
        if (!entries.containsKey(id)) {
            throw new ArgumentException(StringUtils2.concatStrings("Invalid ObjectId: ", NumberOps.toRadixString(id)));
        }
        return entries.get(id);
    }

    public Attribute getAttribute(int id) {
        return (Attribute) lookup(id);
    }

    public CounterSource getElement(int id) {
        return (CounterSource) lookup(id);
    }

    public RectBounds getContainer(int id) {
        // Id -1 skips the lookup and returns a new RectBounds on every call, so it works even when
        // nothing is registered.
        if (id == -1) {
            return new RectBounds();
        }
        return (RectBounds) lookup(id);
    }
}
