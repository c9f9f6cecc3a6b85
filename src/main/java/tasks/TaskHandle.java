package tasks;

import kotlinx.coroutines.Job;

/** A launched task: hands on to its kotlinx.coroutines Job. */
public final class TaskHandle {
    public final Job job;

    public TaskHandle(Job job) {
        this.job = job;
    }
}
