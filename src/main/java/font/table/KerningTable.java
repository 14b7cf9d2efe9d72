/*
 * Reads a class-based kerning body: left class offsets, a class table, right class offsets and a
 * list of left/right index pairs. It then checks the pairs against getClassCount, which is the
 * class table size plus one.
 */
package font.table;

import app.collect.Types;
import app.collections.generic.GrowableList;

public class KerningTable extends Table
{
	private GrowableList<Integer> leftClasses;
	private GrowableList<Integer> rightClasses;
	private GrowableList<Integer> classTable = new GrowableList<>();
	private GrowableList<IndexPair> pairs = new GrowableList<>();

	KerningTable(long offset)
	{
		super(offset);
	}

	@Override
	void readBody(FontDataReader reader, Class<? extends Object> c)
	{
		// The body starts 10 bytes past the table offset.
		reader.seek(Types.add(offset, 10));
		this.leftClasses = Table.readOffsetList(reader);
		int classTableSize = reader.readUnsignedShort();
		// The loop reads Types.roundUp(classTableSize, 8) minus one entries.
		for (int i = 0; i < Types.roundUp(classTableSize, 8) - 1; i++)
		{
			this.classTable.addItem(reader.readUnsignedShort());
		}
		this.rightClasses = Table.readOffsetList(reader);
		int pairCount = Types.roundUp(reader.readUnsignedShort(), 8);
		for (int i = 0; i < pairCount; i++)
		{
			int l1 = reader.readUnsignedShort();
			int r1 = reader.readUnsignedShort();
			this.pairs.add(new IndexPair(l1, r1));
		}
		// Pairs are checked only after all of them are read, because the limit depends on the
		// class table filled above.
		ChainedRuleTable.checkSequenceIndices(this.pairs, this.getClassCount());
	}

	public int getClassCount()
	{
		return this.classTable.size() + 1;
	}
}
