/*
 * Wraps one boolean that is fixed at construction and can only be read afterwards.
 */
package font.table;

public class FlagValue
{
	private boolean flag = false;

	public FlagValue(boolean parameterFlag)
	{
		flag = parameterFlag;
	}

	public boolean isSet()
	{
		return flag;
	}
}
