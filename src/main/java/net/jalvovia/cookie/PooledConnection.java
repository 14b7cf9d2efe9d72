/*
 * Tracks whether one pooled connection is in use and holds its timer and RankNotSupportedException
 * handler. tryAcquire and release change the inUse flag under the owning ConnectionHandler's
 * monitor, so two threads can never both acquire the same connection. The timer holds the time
 * the connection went idle: set on construction and on release.
 */
package net.jalvovia.cookie;

import app.array2.DateTime;
import app.arrays.Attributes;

class PooledConnection {
    private boolean inUse;
    private Attributes timer = new Attributes();
    private ConnectionPool pool;
    private RankNotSupportedException handler;

    public PooledConnection(ConnectionPool owner) {
        this.pool = owner;
        DateTime.utcNow().copyTo(this.timer);
        // The handler is built with this connection and the pool's owner, so it refers to both.
        this.handler = new RankNotSupportedException(this, owner.owner);
    }

    public void release() {
        synchronized (getLock()) {
            this.inUse = false;
            DateTime.utcNow().copyTo(this.timer);
        }
    }

    public boolean isInUse() {
        return this.inUse;
    }

    public boolean tryAcquire() {
        synchronized (getLock()) {
            if (this.inUse) {
                return false;
            }
            this.inUse = true;
            // While in use the connection counts as idle only 3650 days from now, so no release
            // pass closes it.
            DateTime.utcNow().addDays(3650).copyTo(this.timer);
            return true;
        }
    }

    public ConnectionPool getPool() {
        return this.pool;
    }

    public Attributes getTimer() {
        return this.timer;
    }

    /**
     * Locks on the pool's owner, so all connections of one ConnectionHandler share a single
     * monitor.
     */
    public ConnectionHandler getLock() {
        return getPool().owner;
    }

    public RankNotSupportedException getHandler() {
        return this.handler;
    }
}
