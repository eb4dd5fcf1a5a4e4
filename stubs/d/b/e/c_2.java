/*
 * Stand-in for a shrunk SLF4J helper that app.text.StringUtils.createTimer only constructs.
 */
package d.b.e;

public class c_2 {
}
