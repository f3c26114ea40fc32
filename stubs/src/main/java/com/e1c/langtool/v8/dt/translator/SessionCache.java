/* Stand-in for the translation tool's cache kept for one translation session. */
package com.e1c.langtool.v8.dt.translator;

public interface SessionCache
{
    void clear();
}
