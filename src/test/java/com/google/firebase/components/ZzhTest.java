/*
 * Exercises zzh through subscribe(), publish(), unsubscribe() and
 * enablePublishingAndFlushPending(), using executors and handlers that all write to one shared
 * log. Each executor logs its own name just before running its task, so the log order shows which
 * executor carried each delivery. The first test expects events published before the flush to wait
 * and then arrive once. The second expects delivery by event type, one registration per handler,
 * and nothing after unsubscribing.
 */
package com.google.firebase.components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.firebase.events.Event;
import com.google.firebase.events.EventHandler;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

public class ZzhTest {
    /**
     * Shared by both helpers, so an executor's name is followed directly by the entry of the
     * handler it ran.
     */
    private final List<String> log = new ArrayList<>();

    /** Runs each task at once and records its name beside what the task logs. */
    private Executor executor(String name) {
        return task -> {
            log.add(name);
            task.run();
        };
    }

    private EventHandler<String> handler(String name) {
        // Entries look like "first:early", the handler's name and then the event payload.
        return event -> log.add(name + ":" + event.getPayload());
    }

    /** Job 21: events before enablePublishingAndFlushPending() are held, then delivered, each handler on its own executor. */
    @Test
    public void heldEventsAreDeliveredOnFlush() {
        zzh bus = new zzh(executor("default"));
        bus.subscribe(String.class, executor("mine"), handler("first"));
        // No executor is given here, so this handler is expected to run on the "default" executor
        // passed to the constructor.
        bus.subscribe(String.class, handler("second"));
        bus.publish(new Event<>(String.class, "early"));
        assertTrue(log.isEmpty());

        bus.enablePublishingAndFlushPending();
        // Four entries: one executor name and one handler entry for each of the two handlers.
        assertEquals(4, log.size());
        assertTrue(log.containsAll(List.of("mine", "first:early", "default", "second:early")));
        // Each handler entry must sit right after its executor's name, proving it ran inside that
        // executor; the order between the two pairs is left open.
        assertEquals(log.indexOf("mine") + 1, log.indexOf("first:early"));
        assertEquals(log.indexOf("default") + 1, log.indexOf("second:early"));

        log.clear();
        // A second flush has nothing held, so the log stays empty; an event published after that
        // is delivered at once.
        bus.enablePublishingAndFlushPending();
        assertTrue(log.isEmpty());
        bus.publish(new Event<>(String.class, "now"));
        assertEquals(4, log.size());
    }

    @Test
    public void handlersAreKeyedByTypeAndSubscribedOnce() {
        zzh bus = new zzh(executor("default"));
        bus.enablePublishingAndFlushPending();
        EventHandler<String> first = handler("first");
        bus.subscribe(String.class, executor("old"), first);
        // The same handler subscribed again is expected to replace its executor, so only "new"
        // appears when the String event is published.
        bus.subscribe(String.class, executor("new"), first);
        // An Integer event has no handlers for its type, so nothing is logged.
        bus.publish(new Event<>(Integer.class, 7));
        assertTrue(log.isEmpty());

        bus.publish(new Event<>(String.class, "x"));
        assertEquals(List.of("new", "first:x"), log);

        log.clear();
        bus.unsubscribe(String.class, first);
        bus.publish(new Event<>(String.class, "y"));
        assertTrue(log.isEmpty());
    }
}
