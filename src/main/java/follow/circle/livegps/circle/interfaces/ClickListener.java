/*
 * Click callback carrying an id and a value, both as strings.
 */
package follow.circle.livegps.circle.interfaces;

public interface ClickListener {
    void onClick(String id, String value);
}
