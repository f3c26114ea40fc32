/* Stand-in for the translation tool's project. */
package com.e1c.langtool.platform;

import org.eclipse.core.resources.IProject;

public interface ITranslatingProject
{
    IProject getProject();

    TranslateLanguage getDefaultLanguage();
}
