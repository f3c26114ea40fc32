/* Stand-in for the translation tool's project that is translated from a source project. */
package com.e1c.langtool.platform;

public interface ITranslateProject extends ITranslatingProject
{
    ITranslatingProject getSourceProject();
}
