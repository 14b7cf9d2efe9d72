/*
 * Box subclass whose content is skipped rather than parsed: parsing records where the content
 * begins and moves the reader past getSize() bytes.
 */
package app.core.tracking;

import app.atoms.Box;
import BelmeVia.ILil.BelmeVia.Ilii.visitor.MultiPageDocument;
import codec.EndianReader;

public abstract class BudgetedNode extends Box {
	private long lastBudget = 0L;

	public BudgetedNode(EndianReader reader, Box parent, MultiPageDocument documentInfo) {
		super(reader, parent, documentInfo);
	}

	@Override
	protected final void parseContent(EndianReader reader) {
		lastBudget = reader.getPosition();
		reader.setPosition(reader.getPosition() + getSize());
	}
}
