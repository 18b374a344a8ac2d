/*
 * Describes a job the scheduler runs, holding its matching pattern, an optional millisecond
 * interval and its last run time.
 */
package de.di.dokinform.scheduler;

public interface Task {

	public void addTaskListener(TaskListener tl);

	public void removeTaskListener(TaskListener tl);

	public void finished();

	public void setPattern(SchedulerPattern p);
	public SchedulerPattern getPattern();

	/**
	 * Zero means the task runs only when its pattern matches.
	 */
	public long getInterval();

	public void setInterval(long i);

	public void setLastRuntime(long lrt);

	public long getLastRuntime();

	public int getType();
}
