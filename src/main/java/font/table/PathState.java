/*
 * Owns one PathList, created in the constructor and returned unchanged by every getPath call.
 */
package font.table;

final class PathState {
    
    private PathList path;
    
    public PathState() {
        this.path = new PathList();
    }
    
    public final PathList getPath() {
        return this.path;
    }
}
