/* Stand-in for the host IDE's parser of localized strings: ru = 'текст'; en = 'text' ('' stands for a quote). */
package com._1c.g5.v8.dt.core.platform;

import java.util.LinkedHashMap;
import java.util.Map;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

public class V8ParametersStringParser
{
    private final Map<String, String> parameters = new LinkedHashMap<>();
    private IStatus status = Status.OK_STATUS;

    public V8ParametersStringParser(String text)
    {
        int i = 0;
        int length = text == null ? 0 : text.length();
        while (i < length && status.isOK())
        {
            int equals = text.indexOf('=', i);
            int semicolon = text.indexOf(';', i);
            if (equals < 0 || (semicolon >= 0 && semicolon < equals))
            {
                if (!text.substring(i, semicolon < 0 ? length : semicolon).isBlank())
                    status = Status.error("Expected 'key = value' at " + i); //$NON-NLS-1$
                i = semicolon < 0 ? length : semicolon + 1;
                continue;
            }
            String key = text.substring(i, equals).trim();
            int quote = text.indexOf('\'', equals);
            if (key.isEmpty() || quote < 0 || !text.substring(equals + 1, quote).isBlank())
            {
                status = Status.error("Expected a quoted value after '" + key + "'"); //$NON-NLS-1$ //$NON-NLS-2$
                break;
            }
            StringBuilder value = new StringBuilder();
            int j = quote + 1;
            while (true)
            {
                if (j >= length)
                {
                    status = Status.error("Unclosed quote in the value of '" + key + "'"); //$NON-NLS-1$ //$NON-NLS-2$
                    break;
                }
                char c = text.charAt(j++);
                if (c == '\'' && j < length && text.charAt(j) == '\'')
                {
                    value.append(c);
                    j++;
                }
                else if (c == '\'')
                {
                    break;
                }
                else
                {
                    value.append(c);
                }
            }
            parameters.put(key, value.toString());
            i = j;
        }
    }

    public IStatus getStatus()
    {
        return status;
    }

    public Map<String, String> getParameters()
    {
        return parameters;
    }
}
