/*
 * Concatenation helpers: joinStrings builds the FTP dialog title and getStringBuilder starts its
 * port error message.
 */
package app.text;

import d.b.e.c_2;

import org.xmlpull.v1.XmlPullParser;

public class StringUtils {

    public static String createString(String content, int value)
    {
        return content + value;
    }

    public static String joinStrings(String one, String two)
    {
        return one + two;
    }

    public static String joinStringsThree(String one, String two, String three)
    {
        return one + two + three;
    }

    /**
     * Appends the parser's position description and then content, returning everything the builder
     * now holds, including earlier text.
     */
    public static String appendString(XmlPullParser parser, StringBuilder builder, String content)
    {
        String container = parser.getPositionDescription();
        builder.append(container);
        builder.append(content);
        return builder.toString();
    }

    public static StringBuilder getStringBuilder(String content)
    {
        return new StringBuilder().append(content);
    }

    /**
     * Returns a new c_2 instance on every call.
     */
    public static c_2 createTimer()
    {
        return new c_2();
    }
}
