/*
 * Callback that hands a time value to its implementer as a string.
 */
package follow.circle.livegps.circle.interfaces;

public interface TimeElapseListener {
    void onTimeElapse(String time);
}
