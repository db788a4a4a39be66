/*
 * Click callback for a contacts menu item, passing a user id string.
 */
package follow.circle.livegps.circle.interfaces;

public interface ContactsMenuItemClickListener {
    void onContactsMenuItemClick(String  userId);
}
