/*
 * Holds a value and an optional runtime exception, each set separately; throwIfException rethrows
 * the stored exception if there is one, and getValue returns the value, null until set.
 */
package app.array2;

public abstract class DeferredResult
{
	private Object m_value;
	
	private RuntimeException m_rte;
	
	public void setException(RuntimeException exception)
        {
            m_rte = exception;
        }
        
        public final void setValue(Object value)
        {
            m_value = value;
        }
        
        public Object getValue()
        {
            return m_value;
        }
        
        public void throwIfException()
        {
            if (m_rte != null)
            {
                throw m_rte;
            }
        }
}
