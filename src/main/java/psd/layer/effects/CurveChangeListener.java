/*
 * Handler that, when invoked with a changed CurveEntry, has its owning CurvesResource copy that
 * entry's bytes back into the resource data.
 */
package psd.layer.effects;

import app.array2.Marker2;
import app.array2.TypedHandler;

final class CurveChangeListener extends TypedHandler {
    private CurvesResource owner;

    CurveChangeListener(CurvesResource owner) {
        this.owner = owner;
    }

    @Override
    public final void handle(Object o, Marker2 marker) {
        CurvesResource.writeEntryBack(this.owner, o, marker);
    }
}
