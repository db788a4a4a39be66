/*
 * One instance is created at class load and returned by getInstance; the private constructor
 * blocks any other.
 */
package follow.circle.livegps.circle.util;

public class Singelton {
    private static Singelton singelton = new Singelton();
    private String name;

    private Singelton() { }

    public static Singelton getInstance() {
        return singelton;
    }
    public void setName(){}
}
