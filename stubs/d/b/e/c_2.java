/*
 * Stand-in for a class of the shrunk libraries that app.text.StringUtils.createTimer only
 * constructs: the app calls no member of it.
 */
package d.b.e;

public class c_2 {
}
