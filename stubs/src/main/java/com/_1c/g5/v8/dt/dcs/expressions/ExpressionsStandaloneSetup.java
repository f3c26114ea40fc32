/*
 * Stand-in for the host IDE's expression language: standalone setup (generated once by Xtext, then customised).
 */
package com._1c.g5.v8.dt.dcs.expressions;

import com._1c.g5.v8.dt.dcs.expressions.model.ExpressionsPackage;
import com.google.inject.Injector;

import org.eclipse.emf.ecore.EPackage;

public class ExpressionsStandaloneSetup extends ExpressionsStandaloneSetupGenerated
{
    public static void doSetup()
    {
        new ExpressionsStandaloneSetup().createInjectorAndDoEMFRegistration();
    }

    @Override
    public Injector createInjectorAndDoEMFRegistration()
    {
        // the grammar imports the ecore by its nsURI, so the generated setup does not register the package
        EPackage.Registry.INSTANCE.put(ExpressionsPackage.eNS_URI, ExpressionsPackage.eINSTANCE);
        return super.createInjectorAndDoEMFRegistration();
    }
}
