/* Stand-in for the translation tool's language. */
package com.e1c.langtool.platform;

public class TranslateLanguage
{
    private final String languageCode;

    public TranslateLanguage(String languageCode)
    {
        this.languageCode = languageCode;
    }

    public String getLanguageCode()
    {
        return languageCode;
    }
}
