/*
 * Base class for a location step built on one Axis. evaluate walks the axis from the context and
 * filters the nodes through this object, and subclasses decide each node through matches. The axis
 * index alone decides isConstant, test and isNodeSet.
 */
package xml.schema.model;

abstract class AbstractStepExpr extends BooleanOperator
{
    protected Axis step;

    public AbstractStepExpr(int axis)
    {
        step = new Axis(axis);
    }

	public final Axis getStep() { return step; }

    public final Object evaluate(XNodeIterator context)
    {
    	context = step.createIterator(context);
        // FilteringIterator2 receives this object, so each node from the axis is kept or dropped
        // by the subclass's matches.
        return new FilteringIterator2(context, this);
    }

    final boolean isConstant()
    {
    	switch(step.getAxisIndex())
    	{
    		case 0:
    		case 1:
    		case 4:
    		case 5:
    		case 6:
    		case 10:
    			// Axis indexes 0, 1, 4, 5, 6 and 10 make the step non-constant; every other index
    			// is treated as constant.
    			return false;
    	}
    	return true;
    }

	final boolean test()
	{
		switch(step.getAxisIndex())
		{
			case 0:
			case 1:
			case 6:
			case 7:
			case 9:
			case 10:
			case 11:
				return false;
		}
		return true;
	}

    public abstract boolean matches(Context2 c, XmlCursor n);

   	public final boolean isNodeSet()
   	{
		switch(step.getAxisIndex())
		{
		case 0:
		case 1:
		case 2:
		case 8:
		case 10:
		case 11:
				return true;
		}
		return false;
   	}
}
