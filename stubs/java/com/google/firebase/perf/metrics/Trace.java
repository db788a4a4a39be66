// Stand-in for Firebase Performance Monitoring: a named trace that records nothing, as there is
// no console to report to.
package com.google.firebase.perf.metrics;

public final class Trace {
    private final String name;

    private Trace(String name) {
        this.name = name;
    }

    public static Trace create(String name) {
        return new Trace(name);
    }

    public void start() {
    }

    public void stop() {
    }
}
