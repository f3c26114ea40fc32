/* Stand-in for the host IDE's project. */
package com._1c.g5.v8.dt.core.platform;

import com._1c.g5.v8.dt.metadata.mdclass.Language;

public interface IV8Project
{
    Language getDefaultLanguage();
}
