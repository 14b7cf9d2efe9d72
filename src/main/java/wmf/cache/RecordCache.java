/*
 * Holds one list of EMF+ records and two maps keyed by Integer, one to the records of the objects
 * they define and one to saved render states. All three containers are created empty with the
 * instance and never replaced. The getters hand out the live containers, so every caller that
 * holds this cache reads and changes the same shared state.
 */
package wmf.cache;

import app.bits.fields.Element2;
import app.collections2.HashDictionary;
import app.collections2.ResizableList;
import app.geom.path.RenderState;

public final class RecordCache {
    private final ResizableList<Element2> records;
    private final HashDictionary<Integer, Element2> handles = new HashDictionary<>();
    private final HashDictionary<Integer, RenderState> states = new HashDictionary<>();

    public RecordCache() {
        this.records = new ResizableList<>();
    }

    public final HashDictionary<Integer, RenderState> getStates() {
        return this.states;
    }

    public final ResizableList<Element2> getRecords() {
        return this.records;
    }

    public final HashDictionary<Integer, Element2> getHandles() {
        return this.handles;
    }

}
