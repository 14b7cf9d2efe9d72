/*
 * Marks where its content begins by advancing past it, so the content is never read or stored.
 */
package app.atoms;

import BelmeVia.ILil.BelmeVia.Ilii.visitor.MultiPageDocument;
import chunk.ids.ChunkId;
import codec.EndianReader;

/**
 * Atom whose content is skipped.
 */
public class FreeAtom extends Box {
	public FreeAtom(EndianReader es, Box parent, MultiPageDocument doc) {
		super(es, parent, doc);
	}

	@Override
	protected final void parseContent(EndianReader es) {
		es.getPosition();
		// Skipping size bytes places the reader at the next sibling box.
		es.setPosition(es.getPosition() + getSize());
	}

	/**
	 * Returns the chunk type code.
	 */
	@Override
	public int getTypeCode() {
		return ChunkId.BGJP;
	}
}
