/*
 * A declaration read from a DTD: it belongs to one DTD model, knows the location it was read
 * from, and builds the errors that name that location.
 */
package xpath.expr;

import app.errors.schema.LocatedSchemaException;

abstract class NodeBase
{
	private ElementState state;
	private String sourceUri;
	private int lineNumber;
	private int columnNumber;

	/**
	 * Joins the declaration to its DTD model; a declaration without a location of its own takes
	 * the model's.
	 */
	final void attachTo(ElementState state)
	{
		this.state = state;
	}

	final ElementState getState()
	{
		return this.state;
	}

	final ElementState getParser()
	{
		return this.state;
	}

	public String getSourceUri()
	{
		return this.sourceUri;
	}

	public void setSourceUri(String value)
	{
		this.sourceUri = value;
	}

	public int getLineNumber()
	{
		return this.lineNumber;
	}

	public void setLineNumber(int value)
	{
		this.lineNumber = value;
	}

	public int getColumnNumber()
	{
		return this.columnNumber;
	}

	public void setColumnNumber(int value)
	{
		this.columnNumber = value;
	}

	/**
	 * An error in the DTD at this declaration's line and column.
	 */
	protected final LocatedSchemaException createError(String message)
	{
		OptionsView location = new OptionsView()
		{
			public int getCount()
			{
				return columnNumber;
			}

			public boolean isEnabled()
			{
				return true;
			}

			public int getLineNumber()
			{
				return lineNumber;
			}
		};
		return new LocatedSchemaException(location, null, this.sourceUri, message);
	}
}
