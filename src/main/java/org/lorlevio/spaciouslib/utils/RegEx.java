/*
 * Patterns compiled once each that test a whole text: a signed integer, digits only, or digits
 * with an optional fractional part.
 */
package org.lorlevio.spaciouslib.utils;

import java.util.regex.Pattern;

public enum RegEx {
    INTEGER("-?\\d+"),
    POSITIVE_INTEGER("\\d+"),
    POSITIVE_REAL_NUMBER("\\d+(\\.\\d+)?");

    private final Pattern pattern;

    RegEx(String regex) {
        this.pattern = Pattern.compile(regex);
    }

    /**
     * Whether the whole text fits.
     */
    public boolean matches(String text) {
        return pattern.matcher(text).matches();
    }
}
