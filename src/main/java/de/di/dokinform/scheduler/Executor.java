package de.di.dokinform.scheduler;

/**
 * interface Executor is implemented by the Scheduler's caller.
 *
 */
public interface Executor {

    /** do the work of a task whose time has come, then call its finished(). */
    public void execute(Task t);
}
