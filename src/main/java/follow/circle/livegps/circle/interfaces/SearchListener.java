/*
 * Callback that passes a query string together with an int type code.
 */
package follow.circle.livegps.circle.interfaces;

public interface SearchListener {
    public void searchquery(String query,int type);

}
