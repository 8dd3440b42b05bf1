/*
 * Describes one task checkbox change as an immutable value, identified by task-list id and task
 * id, together with the new checked state.
 */
package com.atlassian.android.confluence.core.model.model.content.link;

/**
 * A task checkbox in a page body: the task list it belongs to, the task and its new state.
 */
public class Task {

    private final Long taskListId;
    private final Long taskId;
    /**
     * Nullable; isChecked treats null the same as false.
     */
    private final Boolean status;

    public Task(Long taskListId, Long taskId, Boolean status) {
        this.taskListId = taskListId;
        this.taskId = taskId;
        this.status = status;
    }

    public Long getTaskListId() {
        return taskListId;
    }

    public Long getTaskId() {
        return taskId;
    }

    /**
     * True when the task is checked (complete).
     */
    public Boolean getStatus() {
        return status;
    }

    public boolean isChecked() {
        // Comparing through Boolean.TRUE avoids unboxing, so a null status gives false rather than
        // a NullPointerException.
        return Boolean.TRUE.equals(status);
    }

    @Override
    public String toString() {
        return "Task{taskListId=" + taskListId + ", taskId=" + taskId + ", status=" + status + '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Task task = (Task) o;

        // All three fields take part, so the same task with a different status is not equal, and a
        // null field equals only another null.
        if (taskListId != null ? !taskListId.equals(task.taskListId) : task.taskListId != null) return false;
        if (taskId != null ? !taskId.equals(task.taskId) : task.taskId != null) return false;
        return status != null ? status.equals(task.status) : task.status == null;
    }

    @Override
    public int hashCode() {
        int result = taskListId != null ? taskListId.hashCode() : 0;
        result = 31 * result + (taskId != null ? taskId.hashCode() : 0);
        // Kept in step with equals; with all three fields null the hash is 0.
        result = 31 * result + (status != null ? status.hashCode() : 0);
        return result;
    }
}
