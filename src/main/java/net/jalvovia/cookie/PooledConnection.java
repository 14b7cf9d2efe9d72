/*
 * Tracks whether one pooled connection is in use and holds its timer and RankNotSupportedException
 * handler. tryAcquire and release change the inUse flag under the owning ConnectionHandler's
 * monitor, so two threads can never both acquire the same connection. The timer is removed from
 * the scheduler on construction and on release.
 */
package net.jalvovia.cookie;

import app.collect.Types;
import app.arrays.Attributes;
import app.arrays.TimeSpan;

class PooledConnection {
    private boolean inUse;
    private Attributes timer = new Attributes();
    private ConnectionPool pool;
    private RankNotSupportedException handler;

    public PooledConnection(ConnectionPool owner) {
        this.pool = owner;
        Attributes.getScheduler().remove(this.timer);
        // The handler is built with this connection and the pool's owner, so it refers to both.
        this.handler = new RankNotSupportedException(this, owner.owner);
    }

    public void release() {
        synchronized (getLock()) {
            this.inUse = false;
            Attributes.getScheduler().remove(this.timer);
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
            // Acquiring also removes the timer from the scheduler that Attributes.schedule returns
            // for a 3650-day span.
            Attributes.schedule(Attributes.getScheduler(), TimeSpan.fromDays(Types.toDays(3650, 9))).remove(this.timer);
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
