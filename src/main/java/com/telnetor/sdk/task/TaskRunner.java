/*
 * Wraps a Task in an AsyncTask: the Task's run() executes on a worker thread, while the AsyncTask
 * hooks record each lifecycle state on the Task and report its ordinal to the listener.
 */
package com.telnetor.sdk.task;

import android.os.AsyncTask;

import com.telnetor.sdk.callback.TaskListener;

import java.util.HashMap;

public class TaskRunner extends AsyncTask {

    protected String name;
    protected Task task;
    private TaskListener listener;

    public TaskRunner(String name, Task task, TaskListener listener) {
        this.name = name;
        this.task = task;
        this.listener = listener;
        this.task.setState(TaskState.CREATE);
        this.notifyListener(TaskState.CREATE.ordinal(), this, null);
    }

    protected void notifyListener(int state, Object sender, HashMap extra) {
        if (listener != null) {
            this.listener.onStateChanged(state, sender, extra);
        }
    }

    @Override
    protected Object doInBackground(Object[] objects) {
        // This report comes from the worker thread, unlike those from the other hooks.
        this.notifyListener(TaskState.RUNNING.ordinal(), this, null);
        task.setState(TaskState.RUNNING);
        try {
            task.run();
        } catch (Exception e) {
            task.setState(TaskState.ERROR);
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        task.setState(TaskState.CANCEL);
        task.onCancel();
        this.notifyListener(TaskState.CANCEL.ordinal(), this, null);
    }

    @Override
    protected void onPostExecute(Object o) {
        super.onPostExecute(o);
        if (task.getState() != TaskState.ERROR) {
            task.setState(TaskState.COMPLETE);
        }
        // COMPLETE is reported even after an error, which lets the executor free the slot in every
        // finished case.
        this.notifyListener(TaskState.COMPLETE.ordinal(), this, null);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        task.setState(TaskState.PREPARE);
        this.notifyListener(TaskState.PREPARE.ordinal(), this, null);
    }
}
