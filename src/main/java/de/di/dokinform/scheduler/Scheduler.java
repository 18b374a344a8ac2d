package de.di.dokinform.scheduler;

import java.util.Calendar;
import java.util.LinkedList;
import java.util.concurrent.Semaphore;

import org.apache.log4j.Logger;

/**
 * class Scheduler is a simple time based alarm generator.
 *
 */

public class Scheduler extends Thread {

    /** keeps the current state of the scheduler. */
    private enum State {
        Running, Finished
    }

    /** keeps all Tasks, each carrying its associated pattern. */
    private LinkedList<Task> taskList = new LinkedList<Task>();

    /** Mutex to prevent unwanted parallel access. */
    private Semaphore mutex = new Semaphore(1);

    /** logger for the Scheduler class. */
    private static final Logger logger = Logger.getLogger(Scheduler.class);

    /** current state of scheduler. */
    private volatile State state;

    /** last time the scheduler started any tasks. */
    private long lastRunTime = 0;

    private Executor executor;

    public Scheduler(Executor exec) {
        executor = exec;
    }

    /**
     * (non-Javadoc)
     *
     * @see java.lang.Thread#run()
     */
    @Override
    public void run() {
        state = State.Running;
        Calendar c = Calendar.getInstance();
        while (state == State.Running) {
            c.setTimeInMillis(System.currentTimeMillis());
            // Runs at most once per calendar minute, although the loop polls every 5 s, so a minute
            // pattern fires only once. A lastRunTime of 0 makes the first pass run at once.
            if (c.getTimeInMillis() / 60000 != lastRunTime / 60000) {
                // don't start timers twice at the same minute
                lastRunTime = c.getTimeInMillis();
                // get the mutex...
                boolean locked = false;
                // lock() returns false only when interrupted, so this retries until the mutex is
                // really held.
                while (!locked) {
                    locked = this.lock();
                }
                for (Task t : taskList) {
                    if (t.getPattern().match(c)) {
                        this.executor.execute(t);
                        t.setLastRuntime(System.currentTimeMillis());
                    } else if (t.getInterval() != 0) {
                        // Interval and last runtime are milliseconds; a pattern run also resets
                        // the last runtime, so the interval counts from any execution.
                        if ((System.currentTimeMillis() - t.getLastRuntime()) > t.getInterval()) {
                            this.executor.execute(t);
                            t.setLastRuntime(System.currentTimeMillis());
                        }
                    }
                }
                // release the mutex...
                this.unlock();
            }
            try {
                // Interrupts are ignored, so after shutdown() the loop ends only at its next
                // check, within about 5 s.
                Thread.sleep(5000);
            } catch (InterruptedException e) {
            }
        }
    }

    /**
     * lock the scheduler, to prevent unwanted access.
     *
     * @return true if the lock was acquired, false if interrupted while waiting
     */
    public boolean lock() {
        try {
            // While a caller holds the lock, run() blocks before checking any task.
            mutex.acquire();
        } catch (InterruptedException e) {
            return false;
        }
        return true;
    }

    /**
     * unlock the scheduler again. After this method is called the scheduler will
     * start executing scheduled tasks again.
     */
    public void unlock() {
        mutex.release();
    }

    /**
     * add a task to the scheduler. Future timers can be set using a
     * PatternString like you would use it with crontab files on e.g. UNIX
     * systems.
     *
     * @param pattern
     *            String containing the pattern
     * @param t
     *            Task to monitor
     * @throws PatternException
     *            if the pattern cannot be parsed
     */
    public void addTask(String pattern, Task t) throws PatternException {
        // Parsing comes first, so a PatternException leaves the task and the list unchanged.
        SchedulerPattern p = new SchedulerPattern(pattern);
        t.setPattern(p);
        taskList.add(t);
    }

    /**
     * remove all tasks from the task list.
     */
    public void clearTasks() {
        taskList.clear();
    }

    public void shutdown() {
        state = State.Finished;
    }
}
