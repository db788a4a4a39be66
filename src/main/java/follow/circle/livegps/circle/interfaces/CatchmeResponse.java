/*
 * Callback pair for a string response or error, each with a string tag.
 */
package follow.circle.livegps.circle.interfaces;

public interface CatchmeResponse {
    public void onResponse(String resp,String tag);
    public void onError(String resp,String tag);
}
