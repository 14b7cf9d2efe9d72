/*
 * Holds a linger flag and a seconds count, exposed through getters only.
 */
package app.net.socket.async;

public class LingerOption {
    private boolean enabled;
    private int seconds;

    public boolean isEnabled() {
        return enabled;
    }

    public int getSeconds() {
        return seconds;
    }

}
