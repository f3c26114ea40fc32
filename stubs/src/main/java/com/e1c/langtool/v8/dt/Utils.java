/* Stand-in for the translation tool's helpers for [name] parameters in strings. */
package com.e1c.langtool.v8.dt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class Utils
{
    private static final Pattern PARAM = Pattern.compile("\\[([^\\[\\]]+)\\]"); //$NON-NLS-1$

    /** The names of the [name] parameters of the text, each once, in order. */
    public static String[] getParamsFromNls(String text)
    {
        return getParamsMapFromNls(text).keySet().toArray(new String[0]);
    }

    /** Each parameter name of the text to its [name] form. */
    public static Map<String, String> getParamsMapFromNls(String text)
    {
        Map<String, String> params = new LinkedHashMap<>();
        if (text != null)
        {
            Matcher matcher = PARAM.matcher(text);
            while (matcher.find())
            {
                params.put(matcher.group(1), matcher.group());
            }
        }
        return params;
    }

    private Utils()
    {
    }
}
