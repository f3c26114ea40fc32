/* Stand-in for the translation tool's collector of an object's values. */
package com.e1c.langtool.collector;

import com.e1c.langtool.IBasicProcessor;

public interface FeatureValueCollector extends IBasicProcessor
{
}
