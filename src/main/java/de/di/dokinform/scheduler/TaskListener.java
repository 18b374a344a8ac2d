package de.di.dokinform.scheduler;

/**
 * interface TaskListener is told when a task has finished.
 *
 */
public interface TaskListener {

    public void taskFinished(Task t);
}
