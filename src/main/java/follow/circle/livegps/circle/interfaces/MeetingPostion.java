/*
 * Callback that passes a single int position to its implementer.
 */
package follow.circle.livegps.circle.interfaces;

public interface MeetingPostion {
    public void getMeetingPostion(int postion);
}
