/*
 * Callbacks for a location request and for an allow-location success flag.
 */
package follow.circle.livegps.circle.interfaces;

public interface ContactActionResponse {
    void onLocationRequestResponse();
    void onAllowLocationResponse(boolean isSuccess);
}
