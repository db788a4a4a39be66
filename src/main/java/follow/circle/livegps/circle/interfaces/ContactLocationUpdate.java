/*
 * Callback that hands one ContactLocation object to its implementer.
 */
package follow.circle.livegps.circle.interfaces;

import follow.circle.livegps.circle.model.ContactLocation;

public interface ContactLocationUpdate {
    void onContactLocationUpdate(ContactLocation contactLocation);
}
