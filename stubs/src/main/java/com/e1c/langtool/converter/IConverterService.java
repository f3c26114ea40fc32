/* Stand-in for the translation tool's converter service. */
package com.e1c.langtool.converter;

import org.eclipse.core.resources.IProject;

public interface IConverterService
{
    IConverterManager getManager(IProject project);
}
