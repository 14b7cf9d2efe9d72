/*
 * Keyed tree node that keeps its children in insertion order.
 */
package xpath.expr;

import image.png.util.KeyedItem;
import java.util.ArrayList;
import java.util.List;

public class CompositeNode extends KeyedItem{

    public boolean hasChildren(){
        return children.size() > 0;
    }

    /**
     * Forwards the lock and listener depth-first to every child. A node with no children does
     * nothing here.
     */
    public void dispatch(Object lock, DispatchListener listener){
        for(CompositeNode node : children){
            node.dispatch(lock, listener);
        }
    }

    public final void addChild(CompositeNode node){
        children.add(node);
    }

    private List<CompositeNode> children = new ArrayList<>();
}
