package com.zalberio.midev.dp.jdbc.core;

import com.zalberio.midev.dp.sql.support.internal.IAttributeValueHandler;
import com.zalberio.midev.feature.IAttributeDefinition;

/**
 * Creates the value handler of an attribute that needs one.
 */
public interface IAttributeValueHandlerFactory
{
    /**
     * Returns the handler of the definition, or null when its values need no conversion.
     */
    IAttributeValueHandler createHandler(IAttributeDefinition definition);
}
