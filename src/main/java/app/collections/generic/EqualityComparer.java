/*
 * Abstract equality comparer with a default implementation based on equals and hashCode. Two nulls
 * are equal, and null hashes to 0.
 */
package app.collections.generic;

public abstract class EqualityComparer < T > implements IEqualityComparer<T> {

	@Override
	public abstract boolean isEqual(Object x, Object y);

	public static final class DefaultEqualityComparer<T> extends EqualityComparer<T>
	{
		@Override
		public final boolean isEqual(Object x, Object y)
		{
			if (x == null) return y == null;
			return x.equals(y);
		}

        @Override
        public final int hash(Object obj){
            if(obj==null) return 0;
            return obj.hashCode();
        }
	}
}
