/*
 * Callback reporting whether the item at a list position is selected.
 */
package follow.circle.livegps.circle.interfaces;

public interface CatchmeselectedFriendListener {
    void selected(int position,boolean isSelected);
}
