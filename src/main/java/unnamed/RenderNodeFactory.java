/*
 * Creates a new RenderNode, passing the given name as its debug name.
 */
package unnamed;

import android.graphics.RenderNode;

public abstract class RenderNodeFactory  {
    public static RenderNode create(String debugName){
        return new RenderNode(debugName);
    }
}
