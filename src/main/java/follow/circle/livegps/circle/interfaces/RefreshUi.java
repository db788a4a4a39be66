/*
 * Callback carrying one boolean flag that says whether a refresh is required.
 */
package follow.circle.livegps.circle.interfaces;

public interface RefreshUi {
    void onRefresh(boolean isRefreshRequired);
}
