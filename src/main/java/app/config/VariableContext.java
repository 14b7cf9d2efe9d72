/*
 * Carries one variable lookup between parser and handler: the name to resolve, the value found,
 * and a status where 1 means undefined.
 */
package app.config;

import app.array2.Marker2;

public class VariableContext extends Marker2
{
	private String name;
	private double value;
	private int status;

	public void setStatus(int status)
	{
		this.status = status;
	}

	public String getName()
	{
		return this.name;
	}

	public void setValue(double value)
	{
		this.value = value;
	}

	public double getValue()
	{
		return this.value;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public int getStatus()
	{
		return this.status;
	}
}
