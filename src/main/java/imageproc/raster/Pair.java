/*
 * Holder for two values; the fields are Object and the getters return them as the type
 * parameters, so callers of a raw Pair must cast.
 */
package imageproc.raster;

public class Pair <T1, T2>{

    private Object first;
    private Object second;

    public Pair(Object first, Object second){

        this.first = first;
        this.second = second;
    }

    @SuppressWarnings("unchecked")
    public final T1 getFirst(){
        return (T1) first;
    }

    @SuppressWarnings("unchecked")
    public final T2 getSecond(){
        return (T2) second;
    }
}
