/*
 * Decodes a label table section. Several indexed lookup tables are read first, then one step
 * record per card. Each step becomes a Label linked to texts, items and records already held by
 * the loader's root, and is added to the root's material list by order. Table counts are clamped
 * against the remaining bytes, blocks that are not used are skipped by size, and version and unit
 * size change entry sizes throughout. When parsing at version 800 throws, the loader's version
 * becomes 801 and the whole section is parsed again from its start.
 */
package app.dicom.element;

import BelmeVia.ILil.BelmeVia.Ilii.image.Element2;
import BelmeVia.ILil.BelmeVia.Ilii.image.Item;
import BelmeVia.ILil.BelmeVia.Ilii.image.Label;
import BelmeVia.ILil.BelmeVia.Ilii.image.Record;
import BelmeVia.ILil.BelmeVia.Ilii.image.Text;
import app.array2.Disposable;
import app.collections2.HashDictionary;
import app.collections2.MapEntry;
import app.format.binary.BinaryReader;
import app.format.binary.RiffDocumentLoader;
import app.arrays.TypeUtil;
import xpath.program.StepData;

public class TableSectionHandler extends SectionHandler
{

	@Override
	public void parse(BinaryReader reader, RiffDocumentLoader loader, Element2 element, int length)
	{
		Label label = TypeUtil.getComponent(element, Label.class);
		if (label == null)
			return;
		
		// Saved so that a failed pass can rewind and reparse the section.
		long startPos = reader.getSource().position2();
		
		// cardCount is the number of step records read near the end; zero means nothing is added.
		int cardCount = reader.readInt();
		if (cardCount == 0)
			return;
		
		int dataSize = reader.readInt();
		// Each entry is 12 bytes, or 60 from version 1300. The count is clamped so that, for
		// example, 120 remaining bytes allow at most 10 short entries.
		int size1 = 3*4 + (loader.getVersion() >= 1300 ? 12*4 : 0);
		if (dataSize > (reader.remaining() / size1))
			dataSize = (int)(reader.remaining() / size1);
		
		HashDictionary<Integer, Integer> dataMap = new HashDictionary<Integer, Integer>();
		
		for (int n = 0; n < dataSize; n++)
		{
			int entryIndex = reader.readInt();
			reader.getSource().seek(4, 1);
			int entryValue = reader.readInt();
			// Maps an entry index to an item index, used later to resolve a label's anchor.
			dataMap.add(entryIndex, entryValue);
			if (loader.getVersion() >= 1300)
				reader.getSource().seek(12*4, 1);
		}
		
		
		int cardCount2 = reader.readInt();
		
		int size2 = 3*4;
		if (cardCount2 > (reader.remaining() / size2))
			cardCount2 = (int)(reader.remaining() / size2);
		
		HashDictionary<Integer, Integer> cardMap2 = new HashDictionary<Integer, Integer>();
		for (int n = 0; n < cardCount2; n++)
		{
			int entryIndex = reader.readInt();
			reader.getSource().seek(4, 1);
			int entryValue = reader.readInt();
			// Maps an entry index to a record index, used later to set a label's marker.
			cardMap2.add(entryIndex, entryValue);
		}

		
		int dataSize2 = reader.readInt();
		
		int size3 = (4*4);
		size3 += (loader.getUnitSize() == 16 ? 2 : 4);
		// Per-entry size is 16 fixed bytes, a scaled value of 2 or 4 bytes, and two skipped runs
		// of 12 or 20 bytes. At unit size 16 before version 1000 that gives 16+2+24 = 42.
		size3 += (loader.getVersion() < 1000 ? 3*4 : 5*4)*2;
		if (dataSize2 > (reader.remaining() / size3))
			dataSize2 = (int)(reader.remaining() / size3);
		
		HashDictionary<Integer, Integer> valueDataMap = new HashDictionary<Integer, Integer>();
		HashDictionary<Integer, Short> valueNumMap = new HashDictionary<Integer, Short>();
		HashDictionary<Integer, Double> valueScaleMap = new HashDictionary<Integer, Double>();
		
		for (int n = 0; n < dataSize2; n++)
		{
			int indexNum = reader.readInt();

			if (loader.getVersion() < 1000)
				reader.getSource().seek(3*4, 1);
			else
				reader.getSource().seek(5*4, 1);
			
			Short valueTracks = reader.readShort();
			valueDataMap.add(indexNum, (int)valueTracks);
			
			Short valuePart = reader.readShort();
			valueNumMap.add(indexNum, valuePart);
			
			reader.getSource().seek(4+4, 1);

			// Read at the loader's unit size, then looked up by text number to set a label's
			// scale.
			double decScale = reader.readScaled(loader.getUnitSize());
			valueScaleMap.add(indexNum, decScale);
			
			if (loader.getVersion() < 1000)
				reader.getSource().seek(3*4, 1);
			else
				reader.getSource().seek(5*4, 1);
		}

		int cardCount3 = reader.readInt();
		
		int size4 = 3*4;
		if (cardCount3 > (reader.remaining() / size4))
			cardCount3 = (int)(reader.remaining() / size4);
		
		HashDictionary<Integer, Integer> cardMap3 = new HashDictionary<Integer, Integer>();
		for (int n = 0; n < cardCount3; n++)
		{
			int entryIndex = reader.readInt();
			reader.getSource().seek(4, 1);
			int entryValue = reader.readInt();
			cardMap3.add(entryIndex, entryValue);
		}

		
		// Fixed-size blocks that are skipped
		int dataSize3 = reader.readInt();
		reader.getSource().seek(dataSize3*52, 1);
		int dataSize4 = reader.readInt();
		reader.getSource().seek(dataSize4*152, 1);
		int dataSize5 = reader.readInt();
		reader.getSource().seek(dataSize5*784, 1);
		
		int dataSize6 = reader.readInt();

		// These records vary in length, so each is skipped field by field; the loop stops once
		// fewer than 16 bytes remain.
		for (int n = 0; n < dataSize6; n++)
		{
			if (reader.remaining() < 16)
				break;
			
			reader.getSource().seek(8*5, 1);
			
			if (loader.getVersion() > 1300)
				reader.getSource().seek(4, 1);
			
			if (loader.getVersion() >= 1300)
			{
				// From version 1300 a non-zero flag selects a 68-byte tail instead of a 12-byte
				// one.
				if (reader.readInt() != 0)
					reader.getSource().seek(17*4, 1);
				else
					reader.getSource().seek(3*4, 1);
			}
			else
			{
				reader.getSource().seek(20, 1);
				if (loader.getVersion() >= 1000)
					reader.getSource().seek(8, 1);
				
				if (reader.readInt() != 0)
					reader.getSource().seek(8, 1);
				
				reader.getSource().seek(8, 1);
			}
		}
			
			
		int dataSize7 = reader.readInt();
		
		// Each point entry is 16 bytes plus three scaled values, so 22 bytes at unit size 16 and
		// 28 otherwise.
		int size5 = (4*4) + (loader.getUnitSize() == 16 ? 2 : 4)*3;
		if (dataSize7 > (reader.remaining() / size5))
			dataSize7 = (int)(reader.remaining() / size5);
		
		HashDictionary<Integer, Double> valueXMap = new HashDictionary<Integer, Double>();
		HashDictionary<Integer, Double> valueYMap = new HashDictionary<Integer, Double>();
		HashDictionary<Integer, Double> valueZMap = new HashDictionary<Integer, Double>();
		
		for (int n = 0; n < dataSize7; n++)
		{
			int indexNum = reader.readInt();
			reader.getSource().seek(4+4+4, 1);

			valueXMap.add(indexNum, reader.readScaled(loader.getUnitSize()));
			valueYMap.add(indexNum, reader.readScaled(loader.getUnitSize()));
			valueZMap.add(indexNum, reader.readScaled(loader.getUnitSize()));
		}


		int dataSize8 = reader.readInt();
		long size6 = loader.getVersion() >= 1300 ? 36L : 32L;
		
		reader.getSource().seek(size6*dataSize8, 1);

		int dataSize9 = reader.readInt();
		reader.getSource().seek(dataSize9*28, 1);

		// Only failures from here on trigger the version retry; errors while reading the tables
		// above propagate.
		try
		{
			boolean hasUnknownFlag = false;
			// Versions above 800, including the 801 retry, carry one more block and an extra limit
			// field per step.
			if (loader.getVersion() > 800)
			{
				int dataSize11 = reader.readInt();
				reader.getSource().seek(dataSize11*3*4, 1);
				hasUnknownFlag = true;
			}
	
			HashDictionary<Integer, StepData> stepMap = new HashDictionary<Integer, StepData>();
			
			for (int n = 0; n < cardCount; n++)
			{
				if (reader.remaining() < 32)
					break;
				
				int labelIndex = reader.readInt();
				int parentIndex = reader.readInt();
				
				StepData data = new StepData();
				
				data.setIndex(reader.readInt());
				reader.getSource().seek(4+4, 1);
	
				// From version 1200 the name length is doubled before the name is skipped.
				int len = reader.readInt();
				if (loader.getVersion() >= 1200)
					len <<= 1;
				
				reader.getSource().seek(len, 1);
	
				data.setLength(reader.readInt());
				data.setCount(reader.readInt());
				// labelIndex selects the optional fields: above 1 adds four (five with the limit),
				// and above 2 adds five more.
				if (labelIndex > 1)
				{
					data.setExtent(reader.readInt());
					data.setStart(reader.readInt());
					data.setDepth(reader.readInt());
					data.setWidth(reader.readInt());
					if (hasUnknownFlag)
						data.setLimit(reader.readInt());
				}
	
				if (labelIndex > 2)
				{
					data.setAnchor(reader.readInt());
					data.setFlags(reader.readInt());
					data.setMode(reader.readInt());
					data.setBound(reader.readInt());
					data.setHeight(reader.readInt());
				}
				
				data.setEnd(parentIndex);
				
				// Steps are keyed by parentIndex, which also becomes the label's order.
				stepMap.put(parentIndex, data);
			}
			
			HashDictionary.Enumerator entries = stepMap.typedIterator();
			try
			{
				while (entries.hasNext())
				{
					MapEntry<Integer, StepData> data = (MapEntry<Integer, StepData>) entries.next();
					Label resultData = new Label();
		
					// A zero number means no link, and a missing key leaves the matching label
					// field unset.
					int textNum = data.getValue().getExtent();
					if (textNum != 0)
					{
						if (loader.getRoot().getTexts().containsKey(textNum))
						{
							Text textData = loader.getRoot().getTexts().get(textNum);
							resultData.setText(textData.getLabel());
							
							int color = textData.getWeight();
						}
						if (valueNumMap.containsKey(textNum))
						{
							int weight = valueNumMap.get(textNum);
						}
						if (valueScaleMap.containsKey(textNum))
						{
							double height = valueScaleMap.get(textNum);
							resultData.setScale(height);
						}
					}
		
					int condNum = data.getValue().getStart();
					if (condNum != 0 && cardMap3.containsKey(condNum))
					{
						int index = cardMap3.get(condNum);
					}
		
					int pointNum = data.getValue().getOffset();
					if (pointNum != 0)
					{
						if (valueXMap.containsKey(pointNum))
						{
							double pointValueX = valueXMap.get(pointNum);
						}
						if (valueYMap.containsKey(pointNum))
						{
							double pointValueY = valueYMap.get(pointNum);
						}
						if (valueZMap.containsKey(pointNum))
						{
							double pointValueZ = valueZMap.get(pointNum);
						}
					}
		
					int itemNum = data.getValue().getLength();
					if (itemNum != 0 && dataMap.containsKey(itemNum))
					{
						int indexNum = dataMap.get(itemNum);
						// The value from the item table is used as an index into the root's items.
						resultData.setAnchor(loader.getRoot().getItems().get(indexNum));
					}
		
					int recNum = data.getValue().getCount();
					if (recNum != 0 && cardMap2.containsKey(recNum))
					{
						int indexNum = cardMap2.get(recNum);
						resultData.setMarker(loader.getRoot().getRecords().get(indexNum));
					}
		
					int labelIndex = data.getValue().getIndex();
					resultData.setOrder(data.getValue().getEnd());
					loader.getRoot().getMaterials().add(resultData.getOrder(), resultData);
				}
			}
			finally
			{
				// The enumerator is disposed even when building a label throws.
				if (TypeUtil.isInstance(entries, Disposable.class))
					entries.dispose();
			}
		}
		catch (RuntimeException ex)
		{
			// Only version 800 is retried. The retry runs at 801, so a second failure rethrows
			// instead of recursing again.
			if (loader.getVersion() != 800)
				throw ex;
			
			loader.setVersion(801); // repeat parsing
			
			reader.getSource().seek(startPos, 0);
			parse(reader, loader, label, length);
		}
	}
}
