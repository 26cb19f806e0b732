/*
 * Runs callbacks after a number of server ticks: schedule queues them, and tick, called once per
 * tick, counts them down and runs those that are due.
 */
package com.example.examplemod;

import java.util.ArrayList;
import java.util.List;

/** Simple delayed server tasks (ticks). */
public final class Tasks {
    private static final class Task { int left; final Runnable r; Task(int left, Runnable r) { this.left = left; this.r = r; } }
    private static final List<Task> TASKS = new ArrayList<>();

    public static void schedule(int ticks, Runnable r) { TASKS.add(new Task(Math.max(0, ticks), r)); }

    public static void tick() {
        // Because the loop uses a copy, callbacks may schedule new tasks, which are counted from
        // the next call.
        List<Task> snapshot = new ArrayList<>(TASKS);
        List<Task> done = new ArrayList<>();
        // Post-decrement runs a task on call ticks+1, so schedule(1, r) is skipped once and then
        // runs.
        for (Task t : snapshot) if (t.left-- <= 0) done.add(t);
        TASKS.removeAll(done);
        for (Task t : done) {
            try { t.r.run(); } catch (Exception ignored) {} // never let one task kill the chain
        }
    }
}
