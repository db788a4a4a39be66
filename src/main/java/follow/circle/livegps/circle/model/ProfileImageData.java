/*
 * Holds an image URL and an index, which start as an empty string and -1.
 */
package follow.circle.livegps.circle.model;

public class ProfileImageData {
    public String imageUrl;
    public int index;

    public ProfileImageData(){
        imageUrl = "";
        index = -1;
    }
}
