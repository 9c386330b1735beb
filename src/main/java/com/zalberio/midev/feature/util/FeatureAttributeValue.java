/*
 * Holds one attribute value in three separate mutable slots: a geometry, a time and a plain
 * object. Nothing ties the slots together, so a reader uses the slot that fits the column, as the
 * example reads NAME through getValue, GEOM through getFeatureGeometry and SEEN through getTime.
 */
package com.zalberio.midev.feature.util;

import com.zalberio.midev.feature.IAttributeValue;
import com.zalberio.midev.geometry.FeatureGeometry;
import com.zalberio.midev.type.MITime;

/**
 * Holds the value of one attribute: a geometry, a time or any other object.
 */
public class FeatureAttributeValue implements IAttributeValue
{
    /**
     * Each slot starts null and stays null until its setter runs.
     */
    private FeatureGeometry m_featureGeometry;
    private MITime m_time;
    private Object m_value;

    @Override
    public FeatureGeometry getFeatureGeometry()
    {
        return m_featureGeometry;
    }

    @Override
    public void setFeatureGeometry(final FeatureGeometry featureGeometry)
    {
        m_featureGeometry = featureGeometry;
    }

    public MITime getTime()
    {
        return m_time;
    }

    public void setTime(final MITime time)
    {
        m_time = time;
    }

    public Object getValue()
    {
        return m_value;
    }

    public void setValue(final Object value)
    {
        m_value = value;
    }
}
