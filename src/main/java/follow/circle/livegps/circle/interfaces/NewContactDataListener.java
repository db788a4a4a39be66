/*
 * Callback with no arguments, so implementers get only the signal and no data.
 */
package follow.circle.livegps.circle.interfaces;

public interface NewContactDataListener {
    void onNewContactDataListener();
}
