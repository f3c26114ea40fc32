/* Stand-in for the translation tool's string helpers. */
package com.e1c.langtool.common;

public final class StringUtils
{
    public static boolean isNullOrEmpty(String value)
    {
        return value == null || value.isEmpty();
    }

    public static boolean isNotEmpty(String value)
    {
        return !isNullOrEmpty(value);
    }

    public static boolean isBlank(String value)
    {
        return value == null || value.isBlank();
    }

    public static String capitalize(String value)
    {
        return isNullOrEmpty(value) ? value : Character.toUpperCase(value.charAt(0)) + value.substring(1);
    }

    /** Whether the text has no letter or digit, i.e. no word to translate. */
    public static boolean isNotWord(String value)
    {
        return value == null || value.codePoints().noneMatch(Character::isLetterOrDigit);
    }

    private StringUtils()
    {
    }
}
