/* Stand-in for the host IDE's IBmModelManager: only bound, never called by the plug-in. */
package com._1c.g5.v8.dt.core.platform;

public interface IBmModelManager
{
}
