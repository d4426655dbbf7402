/*
 * Routes each published event to the handlers subscribed for its exact type, and runs each handler
 * on the executor it was registered with. Until enablePublishingAndFlushPending is called, publish
 * only appends to a queue. That call detaches the queue under the lock and republishes its events
 * in order, and after that publish dispatches at once. The handler map is guarded by this object's
 * lock, but dispatch walks a ConcurrentHashMap entry set outside the lock, so subscribing or
 * unsubscribing during a publish does not throw.
 */
package com.google.firebase.components;

import android.support.annotation.GuardedBy;

import com.google.android.gms.common.internal.Preconditions;
import com.google.firebase.events.Event;
import com.google.firebase.events.EventHandler;
import com.google.firebase.events.Publisher;
import com.google.firebase.events.Subscriber;

import java.util.ArrayDeque;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

/**
 * Event bus keyed by event type, where each handler runs on its own executor. Events published
 * before enablePublishingAndFlushPending() runs are buffered.
 */
class zzh implements Publisher, Subscriber {
    /**
     * Non-null until enablePublishingAndFlushPending() runs once. Afterwards publish dispatches
     * directly.
     */
    @GuardedBy("this")
    private Queue<Event<?>> pendingEvents;
    /**
     * Looked up with event.getType() by exact key, so a handler subscribed to a supertype does not
     * receive subtypes; the inner map is keyed by handler, so each handler has one executor per
     * type.
     */
    @GuardedBy("this")
    private final Map<Class<?>, ConcurrentHashMap<EventHandler<Object>, Executor>> handlerMap;
    private final Executor defaultExecutor;

    zzh(Executor defaultExecutor) {
        this.handlerMap = new HashMap<>();
        this.pendingEvents = new ArrayDeque<>();
        this.defaultExecutor = defaultExecutor;
    }

    @Override
    public void publish(Event<?> event) {
        Preconditions.checkNotNull(event);
        // Only the queue check is locked; the handler tasks are handed to executors after the
        // monitor is released.
        synchronized (this) {
            // Events are queued until the pending queue has been flushed
            if (this.pendingEvents != null) {
                this.pendingEvents.add(event);
                return;
            }
        }
        for (Map.Entry<EventHandler<Object>, Executor> entry : getHandlers(event)) {
            Executor executor = entry.getValue();
            // Each handler gets its own task, so a slow or failing handler does not delay the
            // others on different executors.
            executor.execute(() -> ((EventHandler) entry.getKey()).handle(event));
        }
    }

    private synchronized Set<Map.Entry<EventHandler<Object>, Executor>> getHandlers(Event<?> event) {
        Map<EventHandler<Object>, Executor> eventHandlerToExecutor = this.handlerMap.get(event.getType());
        // With no subscribers for the type, the empty set makes publish a no-op.
        return eventHandlerToExecutor == null ? Collections.emptySet() : eventHandlerToExecutor.entrySet();
    }

    @Override
    public synchronized <T> void subscribe(Class<T> type, Executor executor, EventHandler<? super T> handler) {
        Preconditions.checkNotNull(type);
        Preconditions.checkNotNull(handler);
        Preconditions.checkNotNull(executor);
        // The first subscription for a type creates its inner map; subscribing the same handler
        // again replaces its executor.
        if (!this.handlerMap.containsKey(type)) {
            this.handlerMap.put(type, new ConcurrentHashMap<>());
        }
        ((ConcurrentHashMap) this.handlerMap.get(type)).put(handler, executor);
    }

    @Override
    public <T> void subscribe(Class<T> type, EventHandler<? super T> handler) {
        subscribe(type, this.defaultExecutor, handler);
    }

    @Override
    public synchronized <T> void unsubscribe(Class<T> type, EventHandler<? super T> handler) {
        Preconditions.checkNotNull(type);
        Preconditions.checkNotNull(handler);
        if (this.handlerMap.containsKey(type)) {
            ConcurrentHashMap<EventHandler<Object>, Executor> handlers = this.handlerMap.get(type);
            handlers.remove(handler);
            // Removing the emptied inner map keeps containsKey true only for types that still have
            // handlers.
            if (handlers.isEmpty()) {
                this.handlerMap.remove(type);
            }
        }
    }

    /**
     * Calling this again does nothing, since the queue is already null. The flush runs outside the
     * lock, so an event published by another thread during the flush can be dispatched before
     * queued events.
     */
    final void enablePublishingAndFlushPending() {
        Queue<Event<?>> queue = null;
        synchronized (this) {
            if (this.pendingEvents != null) {
                queue = this.pendingEvents;
                this.pendingEvents = null;
            }
        }
        if (queue != null) {
            Iterator<Event<?>> it = queue.iterator();
            while (it.hasNext()) {
                publish(it.next());
            }
        }
    }
}
