/*
 * Lets callers reach an activity's ActivityWrapper without knowing its concrete class.
 */
package com.dortefen.loginsdk.activity;

/**
 * 
 * 用于通过接口访问ActivityWrapper
 *
 */
public interface ActivityWrapperProvider {
    public ActivityWrapper getActivityWrapper();
}
