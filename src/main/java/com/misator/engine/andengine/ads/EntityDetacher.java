/*
 * Queues entities for detachment and drains the queue through an update handler. registerActivity
 * must come first: the first non-empty queue then adds the shared DetachUpdateHandler through
 * activity.t(), and that handler calls detachPendingEntities, which empties the queue and removes
 * the handler again. Without a registered activity an error is logged and entities stay queued
 * until clearAll or a later detach after registration. Every path that takes both locks takes
 * pendingEntities first and the class monitor second.
 */
package com.misator.engine.andengine.ads;

import com.misator.engine.MisaTorLogger;
import com.misator.engine.andengine.activities.BaseActivity;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;

import org.andengine.c.c_2;

/**
 * Schedules andengine entities for detachment; pending entities are processed by an update handler registered on the engine.
 */
public class EntityDetacher {
    // ===========================================================
    // Constants
    // ===========================================================

    static final String LOG_TAG = EntityDetacher.class.getSimpleName();

    // ===========================================================
    // Fields
    // ===========================================================

    static LinkedList pendingEntities = new LinkedList();
    /**
     * Source of the object the handler is added to and removed from; null until registerActivity
     * and again after unregisterActivity.
     */
    private static BaseActivity activity;
    /**
     * Keeps the handler from being added twice while the queue refills before a drain.
     */
    private static boolean updateHandlerRegistered = false;
    private static org.andengine.b.b.d updateHandler = new DetachUpdateHandler();

    // ===========================================================
    // Constructors
    // ===========================================================

    // Prevent instantiation
    private EntityDetacher() {
    }

    // ===========================================================
    // Methods
    // ===========================================================

    public static synchronized void registerActivity (final BaseActivity pActivity) {
        if (MisaTorLogger.isDebugEnabled()) {
            MisaTorLogger.debugWithTag(LOG_TAG, "registerActivity(...)");
        }

        EntityDetacher.activity = pActivity;
    }

    public static synchronized void unregisterActivity() {
        if (EntityDetacher.activity != null) {
            if (MisaTorLogger.isDebugEnabled()) {
                MisaTorLogger.debugWithTag(LOG_TAG, "unregisterActivity(...)");
            }

            // The handler is removed before the activity is dropped, because
            // unregisterUpdateHandler needs the activity to reach t().
            EntityDetacher.unregisterUpdateHandler();

            EntityDetacher.activity = null;
        }
    }

    /**
     * Drops the activity, then empties whatever is still queued; both run under the queue's
     * monitor, so no detach call can add entities in between.
     */
    public static void clearAll() {
        synchronized (EntityDetacher.pendingEntities) {
            unregisterActivity();
            detachPendingEntities();
        }
    }

    private static synchronized void registerUpdateHandlerIfNeeded() {
        // A missing activity only logs; the queue keeps its entities.
        if (EntityDetacher.activity == null) {
            MisaTorLogger.error(LOG_TAG, "registerUpdateHandlerIfNeeded() no registered activity !");
        }
        else {
            // Example: detachChildren on an entity with no children leaves the queue empty, so no
            // handler is added.
            if (!EntityDetacher.updateHandlerRegistered && pendingEntities.size() > 0) {
                EntityDetacher.activity.t().a(updateHandler);

                EntityDetacher.updateHandlerRegistered = true;

                if (MisaTorLogger.isDebugEnabled()) {
                    MisaTorLogger.debugWithTag(LOG_TAG, "registerUpdateHandlerIfNeeded() OK");
                }
            }
        }
    }

    private static synchronized void unregisterUpdateHandler() {
        if (EntityDetacher.updateHandlerRegistered && EntityDetacher.activity != null && EntityDetacher.activity.t() != null) {
            EntityDetacher.activity.t().b(updateHandler);

            EntityDetacher.updateHandlerRegistered = false;

            if (MisaTorLogger.isDebugEnabled()) {
                MisaTorLogger.debugWithTag(LOG_TAG, "unregisterUpdateHandler() OK");
            }
        }
    }

    static void detachPendingEntities() {
        synchronized (EntityDetacher.pendingEntities) {
            if (MisaTorLogger.isDebugEnabled()) {
                MisaTorLogger.debugWithTag(LOG_TAG, "detachPendingEntities() detaching " + EntityDetacher.pendingEntities.size() + " pending entities.");
            }

            c_2 entity;
            // Peeks before removing so each entity stays at the head while it is checked; the loop
            // stops when peek returns null on an empty queue.
            while ((entity = (c_2) EntityDetacher.pendingEntities.peek()) != null) {
                // A false result from ap() only produces a warning; the entity is removed from the
                // queue either way.
                if (!entity.ap()) {
                    if (MisaTorLogger.isWarningEnabled()) {
                        MisaTorLogger.warn(LOG_TAG, "detachPendingEntities() entity already detached: " + entity);
                    }
                }

                EntityDetacher.pendingEntities.remove();
            }

            // Once the queue is empty the handler has nothing left to do, so it is removed until
            // the next detach queues more.
            EntityDetacher.unregisterUpdateHandler();
        }
    }

    /**
     * Null entities are skipped. Entities are only queued here and are processed later by
     * detachPendingEntities.
     */
    private static void scheduleDetach(final c_2 pEntity) {
        if (pEntity != null) {
            pEntity.g(false);
            pEntity.i(true);
            pEntity.as();
            pEntity.ar();

            EntityDetacher.pendingEntities.add(pEntity);
        }
    }

    public static void detach(final Collection pEntities) {
        synchronized (EntityDetacher.pendingEntities) {
            // The collection itself must not be null; its elements may be.
            for (final Iterator i = pEntities.iterator(); i.hasNext(); ) {
                final c_2 entity = (c_2) i.next();
                EntityDetacher.scheduleDetach(entity);
            }

            if (MisaTorLogger.isDebugEnabled()) {
                // The count is the whole queue size, including entities queued by earlier calls
                // that have not been drained yet.
                MisaTorLogger.debugWithTag(LOG_TAG, "detach(...) " + EntityDetacher.pendingEntities.size() + " entities scheduled for detachment.");
            }

            // Registration happens under the queue's monitor, so a drain cannot run between
            // queuing and registering.
            EntityDetacher.registerUpdateHandlerIfNeeded();
        }
    }

    public static void detach(final c_2 pEntity) {
        synchronized (EntityDetacher.pendingEntities) {
            EntityDetacher.scheduleDetach(pEntity);

            if (MisaTorLogger.isDebugEnabled()) {
                MisaTorLogger.debugWithTag(LOG_TAG, "detach(...) 1 entity scheduled for detachment.");
            }

            EntityDetacher.registerUpdateHandlerIfNeeded();
        }
    }

    public static void detachChildren(final c_2 pEntity) {
        synchronized (EntityDetacher.pendingEntities) {
            // pEntity must be non-null; the count from ao() is read once, before the loop over
            // f(i).
            final int numberOfChild = pEntity.ao();
            for (int i = 0; i < numberOfChild; i++) {
                final c_2 child = pEntity.f(i);
                EntityDetacher.scheduleDetach(child);
            }

            if (MisaTorLogger.isDebugEnabled()) {
                MisaTorLogger.debugWithTag(LOG_TAG, "detachChildren(...) " + numberOfChild + " entities scheduled for detachment.");
            }

            EntityDetacher.registerUpdateHandlerIfNeeded();
        }
    }
}
