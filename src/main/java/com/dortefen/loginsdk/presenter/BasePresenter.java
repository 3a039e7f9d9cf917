/*
 * Holds an RxJava CompositeSubscription for presenters; nothing is kept until createSubscriptions
 * has made it, and clearSubscriptions unsubscribes everything held while leaving the container
 * reusable.
 */
package com.dortefen.loginsdk.presenter;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class BasePresenter implements PresenterLifecycle {
    CompositeSubscription subscriptions;

    protected void addSubscription(Subscription subscription) {
        // Before createSubscriptions, the subscription is dropped untracked.
        if (subscriptions != null) {
            subscriptions.add(subscription);
        }
    }

    @Override
    public void createSubscriptions() {
        if (subscriptions == null) {
            subscriptions = new CompositeSubscription();
        }
    }

    @Override
    public void clearSubscriptions() {
        if (subscriptions != null) {
            subscriptions.clear();
        }
    }
}
