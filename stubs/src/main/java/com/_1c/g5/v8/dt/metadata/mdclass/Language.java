/* Stand-in for the host IDE's metadata language. */
package com._1c.g5.v8.dt.metadata.mdclass;

public class Language
{
    private final String languageCode;

    public Language(String languageCode)
    {
        this.languageCode = languageCode;
    }

    public String getLanguageCode()
    {
        return languageCode;
    }
}
