/*
 * Keeps a per-thread stack of contexts, each owning a root XmlNode. Creating a context pushes it
 * and makes it current, and dispose pops the top and restores the one beneath. Contexts on one
 * thread must be disposed in reverse order of creation, because dispose pops whatever is on top
 * rather than this instance.
 */
package css.values.xmlcodec;

import app.array2.Disposable;
import app.collection.circular.ArrayStack;

/**
 * 线程上下文类。为线程对象绑定的上下文对象。
 */
public class ThreadContext implements Disposable {
    /** 每个线程的上下文栈 */
    private static volatile ThreadLocal<ArrayStack<ThreadContext>> stacks = new ThreadLocal<ArrayStack<ThreadContext>>();
    /** 当前线程的上下文 */
    private static volatile ThreadLocal<ThreadContext> current = new ThreadLocal<ThreadContext>();

    /** 上下文所属的根节点 */
    private XmlNode owner;

    /**
     * 使用指定的根节点创建 ThreadContext 实例。
     * @param root 根节点
     */
    public ThreadContext(XmlNode root) {
        ArrayStack<ThreadContext> list = ThreadContext.stacks.get();
        if (list == null) {
            list = new ArrayStack<ThreadContext>();
            ThreadContext.stacks.set(list);
        }

        list.push(this);
        ThreadContext.current.set(this);
        this.owner = root;
    }

    public static ThreadContext getCurrent() {
        return ThreadContext.current.get();
    }

    /**
     * 获取当前上下文的根节点。
     * @return 节点树根对象
     */
    public XmlNode getOwner() {
        return this.owner;
    }

    /**
     * 处置当前线程上下文，并恢复栈中的上一个上下文。
     */
    @Override
    public void dispose() {
        // Example: create A and then B, so B is current. Disposing B makes A current, and
        // disposing A leaves the stack empty and current null.
        ThreadContext.current.set(null);
        final ArrayStack<ThreadContext> value = ThreadContext.stacks.get();
        if (value != null) {
            value.pop();
            if (value.size() != 0) {
                ThreadContext.current.set(value.peek());
            }
        }
    }
}
