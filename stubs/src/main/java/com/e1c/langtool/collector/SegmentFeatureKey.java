/* Stand-in for the translation tool's feature key: a list of segments, shown dotted. */
package com.e1c.langtool.collector;

import java.util.ArrayList;
import java.util.List;

public final class SegmentFeatureKey implements FeatureKey
{
    public static final SegmentFeatureKey EMPTY = new SegmentFeatureKey(List.of());

    private final List<String> segments;

    private SegmentFeatureKey(List<String> segments)
    {
        this.segments = List.copyOf(segments);
    }

    @Override
    public FeatureKey append(String segment)
    {
        List<String> result = new ArrayList<>(segments);
        result.add(segment);
        return new SegmentFeatureKey(result);
    }

    @Override
    public FeatureKey skipLast(int count)
    {
        return new SegmentFeatureKey(segments.subList(0, Math.max(0, segments.size() - count)));
    }

    @Override
    public int getSegmentCount()
    {
        return segments.size();
    }

    @Override
    public boolean equals(Object obj)
    {
        return obj instanceof SegmentFeatureKey other && segments.equals(other.segments);
    }

    @Override
    public int hashCode()
    {
        return segments.hashCode();
    }

    @Override
    public String toString()
    {
        return String.join(".", segments); //$NON-NLS-1$
    }
}
