/*
 * Represents a run of consecutive codes that all share one width, written out as a start, end and
 * value triple.
 */
package app.font.model;

final class SingleValueRange extends CidRange
{
	private double value;
	
	public SingleValueRange(int start, int len, double value)
	{
		super(start, len);
		this.value = value;
	}
	
	@Override
	public final boolean canSetWidth(int code, double width)
	{
		return value == width && (getStart() - 1 == code || getEnd() + 1 == code || hasWidth(code));
	}
	
	/**
	 * Grows the range by one code at either end when the code sits just before start or just after
	 * end; codes already inside leave it unchanged.
	 */
	@Override
	protected final void applyEntry(int code, double width)
	{
		if (getStart() - 1 == code)
		{
			start = code;
		}
		if (getEnd() + 1 == code)
		{
			end = code;
		}
	}
	
	@Override
	public final double widthOf(int code)
	{
		return hasWidth(code) ? this.value : 0;
	}
	
	@Override
	public final app.codec.number.PdfObject[] getEntries()
	{
		return new app.codec.number.PdfObject[]{pdf.factory.PdfObjectFactory.createNumber(getStart()), pdf.factory.PdfObjectFactory.createNumber(getEnd()), pdf.factory.PdfObjectFactory.createReal(this.value)};
	}
}
