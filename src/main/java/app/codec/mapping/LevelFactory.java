/*
 * Reads one FloatArrayHolder whose layout is fixed by the Particle given at construction. It holds
 * getSpriteIndex() floats, followed by getFrameIndex() index and weight pairs.
 */
package app.codec.mapping;

import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.params.FloatArrayHolder;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.params.Particle;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.params.SlotEntry;
import font.io.StreamArrayReader;

final class LevelFactory
{
	private final Particle particle;
	
	public LevelFactory(Particle particle)
	{
		this.particle = particle;
	}
	
	public final FloatArrayHolder toLevel(BinaryReader i)
	{
		FloatArrayHolder level = new FloatArrayHolder();
		
		// A count of zero or less skips the floats and leaves values unset, and the same holds for
		// entries below.
		if (particle.getSpriteIndex() > 0)
		{
			level.setValues(StreamArrayReader.readFloats(particle.getSpriteIndex(), i));
		}
		
		if (particle.getFrameIndex() > 0)
		{
			int count = particle.getFrameIndex();
			SlotEntry[] values = new SlotEntry[count];

			// Each SlotEntry takes two 32-bit ints, index then weight, so a frame count of 3 reads
			// six ints.
			for (int j = 0; j < count; ++j)
			{
				SlotEntry entry = new SlotEntry();
				entry.setIndex(i.readInt32());
				entry.setWeight(i.readInt32());
				values[j] = entry;
			}
			
			level.setEntries(values);
		}
		
		return level;
	}
}
