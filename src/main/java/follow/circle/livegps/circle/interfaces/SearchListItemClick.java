/*
 * Click callback for a search list item, passing its id string.
 */
package follow.circle.livegps.circle.interfaces;

public interface SearchListItemClick {
    void onSearchListItemClick(String id);
}
