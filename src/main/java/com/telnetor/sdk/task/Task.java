/*
 * Base for work run by TaskRunner: subclasses put the work in run(), while the runner records
 * lifecycle state here and calls onCancel on cancellation.
 */
package com.telnetor.sdk.task;

public abstract class Task implements Runnable {

    protected String name;
    protected TaskState state;
    protected boolean cancelled = false;

    public Task(String tag) {
        this.name = tag;
    }

    public void onCancel() {

    }

    public void setState(TaskState state) {
        this.state = state;
    }

    public TaskState getState() {
        return this.state;
    }
}
