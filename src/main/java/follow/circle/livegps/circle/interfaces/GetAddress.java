/*
 * Callback that hands an address to its implementer as a single string.
 */
package follow.circle.livegps.circle.interfaces;

public interface GetAddress {
    void getAddress(String address);
}
