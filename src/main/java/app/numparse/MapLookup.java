/*
 * Looks up a key and writes either the stored value or a default into slot 0 of the caller's
 * array, returning whether the key was present. The default is built by reflection from the
 * array's component type.
 */
package app.numparse;

import java.util.Map;

import css.values.Copyable;

@Deprecated
public class MapLookup
{
	
	public static <K,V> boolean lookupInto ( Map<K,V> map , K key , V[] value ) {
		boolean containsKey = map.containsKey( key );
		if ( containsKey ) {
			value[ 0 ] = map.get( key );
		} else {
			// Missing key: numbers default to zero, copyable types to a new instance, others to null
			try	{
				// Number types are built through a constructor taking an int, or else a String.
				// Any reflection failure is rethrown unchecked.
				value[ 0 ] = Number.class.isAssignableFrom( value.getClass().getComponentType() ) ? (V) zeroOf( value.getClass().getComponentType() ) :
					( Copyable.class.isAssignableFrom( value.getClass().getComponentType() ) ? (V) value.getClass().getComponentType().newInstance( )  :
					(V) null );
			}
			catch (Exception e) {
				throw new RuntimeException(e);
			}
		}
		return containsKey;	
	}

	private static Object zeroOf ( Class<?> type ) throws Exception {
		try {
			return type.getConstructor( Integer.TYPE ).newInstance( 0 );
		} catch ( NoSuchMethodException e ) {
			return type.getConstructor( String.class ).newInstance( "0" );
		}
	}
}
