/*
 * Base for metafile records with a fixed payload: playOn does nothing, and getSize adds 6 bytes to
 * the subclass's getDataSize, so a 4-byte payload gives 10.
 */
package app.codec.fields;

import app.errors.MappingException;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.u4e28iLL.wmf.Metafile;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.u4e28iLL.wmf.MetafileRecord;
import app.render.state.GraphicsRenderer;

import java.io.IOException;

public abstract class AbstractValue implements MetafileRecord {
	protected AbstractValue() {
	}
	
	@Override
	public void playOn(GraphicsRenderer r, Metafile mf, int currentRec) throws MappingException {
	}

	@Override
	public int getSize() {
		return 6+getDataSize() ;
	}

	abstract public int getDataSize() ;
	abstract public void read(byte[] data, int off, int len) throws MappingException, IOException ;
	@Override
	abstract public int getType() ;
}
