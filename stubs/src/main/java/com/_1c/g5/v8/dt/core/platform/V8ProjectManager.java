/* Stand-in for the host IDE's project manager: the projects the host opened, found by an object's platform URI. */
package com._1c.g5.v8.dt.core.platform;

import com._1c.g5.v8.dt.metadata.mdclass.Language;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.emf.ecore.EObject;

public class V8ProjectManager implements IV8ProjectManager
{
    private final Map<String, IV8Project> projects = new HashMap<>();

    public void addProject(String name, Language defaultLanguage)
    {
        projects.put(name, () -> defaultLanguage);
    }

    @Override
    public IV8Project getProject(EObject object)
    {
        return object.eResource() == null ? null : projects.get(object.eResource().getURI().segment(1));
    }
}
