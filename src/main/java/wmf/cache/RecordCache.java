/*
 * Holds one list of meta records and two maps keyed by Integer, one to graphics objects and one to
 * graphics states. All three containers are created empty with the instance and never replaced.
 * The getters hand out the live containers, so every caller that holds this cache reads and
 * changes the same shared state.
 */
package wmf.cache;

import app.imaging.formats.vector.metafile.wmf.objects.GraphicsObject;
import app.imaging.formats.vector.metafile.wmf.records.MetaRecord;
import app.imaging.formats.vector.state.GraphicsState;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.ObjectList;
import app.imaging.formats.vector.util.ObjectMap;

public final class RecordCache {
    private final ObjectList<MetaRecord> records;
    private final ObjectMap<Integer, GraphicsObject> handles = new ObjectMap<>();
    private final ObjectMap<Integer, GraphicsState> states = new ObjectMap<>();

    public RecordCache() {
        this.records = new ObjectList<>();
    }

    public final ObjectMap<Integer, GraphicsState> getStates() {
        return this.states;
    }

    public final ObjectList<MetaRecord> getRecords() {
        return this.records;
    }

    public final ObjectMap<Integer, GraphicsObject> getHandles() {
        return this.handles;
    }

}
