/*
 * Holder for two values; the type parameters are unused, so the fields and getters are Object and
 * callers must cast.
 */
package imageproc.raster;

public class Pair <T1, T2>{

    private Object first;
    private Object second;

    public Pair(Object first, Object second){

        this.first = first;
        this.second = second;
    }

    public final Object getFirst(){
        return first;
    }

    public final Object getSecond(){
        return second;
    }
}
