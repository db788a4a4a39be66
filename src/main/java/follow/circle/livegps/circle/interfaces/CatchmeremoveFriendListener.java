/*
 * Callback reporting whether the item at a list position was removed.
 */
package follow.circle.livegps.circle.interfaces;

public interface CatchmeremoveFriendListener {
    void remove(int position,boolean isRemoved);
}
