/*
 * Base for constructor members. newInstance forwards to the subclass's constructAt with invoke
 * attributes 0 and a null binder and culture. getMemberType reports 1, and getType is not implemented
 * and always throws.
 */
package app.reflect;

import lib.core.common.ported.system.runtime.calendars.CallContext;
import psd.error.NotImplementedException;
import app.array2.JavaType;

import java.lang.reflect.Constructor;

public abstract class ConstructorBase extends ExecutableMember
{
	/**
	 * Name of a constructor.
	 */
	public static String CONSTRUCTOR_NAME = ".ctor";
	
	/**
	 * Name of a static constructor.
	 */
	public static String STATIC_CONSTRUCTOR_NAME = ".cctor";

	protected ConstructorBase()
	{
	}
	
	public Object newInstance(Object[] parameters) 
	{
		return constructAt(0,null,parameters,null);
	}
	

        @Override
        public JavaType getType()
	{
		throw new NotImplementedException();
	}

        @Override
	public int getMemberType()
	{
		return 1;
	}
	
	public abstract Object constructAt(int invokeAttr, MemberResolver binder, 
			Object[] parameters, CallContext culture);
	
	/**
	 * Subclasses return the underlying java.lang.reflect.Constructor they wrap.
	 */
	public abstract Constructor getConstructor();
}
