/* Stand-in for the translation tool's processor of one object. */
package com.e1c.langtool;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.xtext.util.CancelIndicator;

public interface IBasicProcessor
{
    void process(IProgressMonitor monitor);

    boolean isCanceled();

    default CancelIndicator getCancelIndicator()
    {
        return this::isCanceled;
    }

    /** The processed text, or {@code null} for a processor that produces none. */
    default String getText()
    {
        return null;
    }
}
