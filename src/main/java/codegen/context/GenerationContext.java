/*
 * Bundles a record reader, its stream, a style writer and a drawing state so they can travel
 * together as one object.
 */
package codegen.context;

import app.file.ByteStream;
import app.image.convert.PrecisionRecordReader;
import app.drawing.model.DrawingState;
import css.model.StyleWriter;

public class GenerationContext
{
	private final PrecisionRecordReader factory;
	private final ByteStream type;
	private final StyleWriter field;

	private final DrawingState cache;

	public GenerationContext(PrecisionRecordReader rdr,
			StyleWriter field)
	{
		this.factory = rdr;

		// The stream is taken from the reader once, so getType returns this captured instance
		// rather than asking the reader again.
		type = rdr.getBaseStream();

		this.field = field;
		// Each context creates and owns its own drawing state, which getCache hands out.
		cache = new DrawingState();
	}

	public final StyleWriter getField()
	{
		return this.field;
	}

	public final PrecisionRecordReader getFactory()
	{
		return this.factory;
	}

	public final ByteStream getType()
	{
		return this.type;
	}

	public final DrawingState getCache()
	{
		return this.cache;
	}
}
