package com.dortefen.loginsdk.service;

/**
 * What a screen's presenter reports its results to: a SafeHandler that gets the result messages.
 */
public abstract class ServiceCallback extends SafeHandler {
}
