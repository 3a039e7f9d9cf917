/*
 * Common base for handlers that each act on one AbstractBean subtype model.
 */
package com.dortefen.loginsdk.business;

import com.dortefen.loginsdk.model.AbstractBean;

public abstract class ModelHandler<T extends AbstractBean> {

    public abstract void handle(T model) throws Exception;
}
