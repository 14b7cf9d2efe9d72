/*
 * Base for metafile records that can only be played, not written: write always throws, and playOn
 * hands the record to the handler registered for its tag. Subclasses must also implement Element2,
 * and the renderer passed in must be a LayerCanvas, because playOn casts both without checking.
 */
package app.records.chain;

import app.bits.fields.Element2;
import psd.error.NotImplementedException;
import imaging.tiff.handlers.TagHandlerRegistry;
import app.errors.MappingException;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.u4e28iLL.wmf.Metafile;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.u4e28iLL.wmf.MetafileRecord;
import app.render.state.LayerCanvas;
import app.render.state.GraphicsRenderer;

/**
 * The metafile record.
 *
 */
public abstract class RecordBase implements MetafileRecord {
    /**
     * Write the current metafile record to the byte array
     *
     * @param bytes
     *        The byte array.
     * @param i
     *        The start position.
     */
    @Override
    public int write(byte[] bytes, int i) {
        throw new NotImplementedException("Emf+ Record does not implement 'write' method");
    }

    /**
     * Plays current metafile record on graphics
     *
     * @param wmfRenderer
     *        Renderer.
     * @param metafile
     *        The EMF metafile.
     * @param i
     *        The index.
     */
    @Override
    public final void playOn(GraphicsRenderer wmfRenderer, Metafile metafile, int i) throws MappingException {
        LayerCanvas playRecordCalls = (LayerCanvas) wmfRenderer;
        // Hints are applied to the canvas before each record's handler is dispatched.
        playRecordCalls.applyHints();
        Element2 currentRecordHandler = (Element2) this;
        // The handler is chosen by the record's own tag and receives the record, the canvas and
        // the metafile.
        TagHandlerRegistry.getHandler(currentRecordHandler.getTag()).handle(currentRecordHandler, playRecordCalls, metafile);
    }
}
