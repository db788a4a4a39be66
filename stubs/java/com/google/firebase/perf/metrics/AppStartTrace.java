// Stand-in for Firebase Performance Monitoring: app-start timing hooks that record nothing.
package com.google.firebase.perf.metrics;

public final class AppStartTrace {

    private AppStartTrace() {
    }

    public static void setLauncherActivityOnCreateTime(String activity) {
    }

    public static void setLauncherActivityOnStartTime(String activity) {
    }

    public static void setLauncherActivityOnResumeTime(String activity) {
    }
}
