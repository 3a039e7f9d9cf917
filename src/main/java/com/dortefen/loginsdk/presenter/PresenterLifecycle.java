/*
 * Contract for creating and clearing a presenter's request subscriptions.
 */
package com.dortefen.loginsdk.presenter;

public interface PresenterLifecycle {

    public void createSubscriptions();

    public void clearSubscriptions();
}
