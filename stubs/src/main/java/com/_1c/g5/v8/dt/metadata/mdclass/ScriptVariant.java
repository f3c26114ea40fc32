/* Stand-in for the host IDE's script variant of a project. */
package com._1c.g5.v8.dt.metadata.mdclass;

public enum ScriptVariant
{
    ENGLISH, RUSSIAN;

    /** Index into the {english, russian} term arrays. */
    public int getValue()
    {
        return ordinal();
    }
}
