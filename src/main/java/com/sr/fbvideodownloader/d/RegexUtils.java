/*
 * Compiles the pattern afresh on each call and returns one captured group. The regex needs at
 * least one capturing group, or group(1) throws once a match is found.
 */
package com.sr.fbvideodownloader.d;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegexUtils {

    /**
     * Group 1 of the first match of regex in text, or "" when nothing matches.
     */
    public static String findGroup(String text, String regex) {
        Matcher matcher = Pattern.compile(regex).matcher(text);
        return matcher.find() ? matcher.group(1) : "";
    }
}
