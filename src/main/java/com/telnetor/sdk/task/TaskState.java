/*
 * Lifecycle states of a task; listeners receive their ordinals as int codes.
 */
package com.telnetor.sdk.task;

public enum TaskState {
    CREATE, PREPARE, RUNNING, PAUSE, COMPLETE, ERROR, CANCEL
}
