/*
 * Runs a real Scheduler thread whose executor only records each task it is handed, so the tests
 * can check which tasks ran and in what order. A five-asterisk pattern matches any minute, so such
 * a task is expected on the first pass.
 */
package de.di.dokinform.scheduler;

import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;

import de.di.dokinform.scheduler.SchedulerExample.PrintTask;

public class SchedulerTest {

    /**
     * The scheduler's thread appends while the test thread reads.
     */
    private List<Task> executed = new CopyOnWriteArrayList<>();

    private Scheduler scheduler = new Scheduler(executed::add);

    private Task addEveryMinute() throws PatternException {
        Task t = new PrintTask("* * * * *");
        scheduler.addTask("* * * * *", t);
        return t;
    }

    /** waits until the first pass has run the task added last. */
    private void await(Task last) throws InterruptedException {
        // Polls at most 100 times, 50 ms apart, for about five seconds, and returns without
        // failing; the assertions after it then report a timeout.
        for (int i = 0; i < 100 && !executed.contains(last); i++) {
            Thread.sleep(50);
        }
    }

    @Test
    public void firstPassRunsOnlyMatchingAndDueTasks() throws Exception {
        addEveryMinute();
        scheduler.clearTasks();
        PrintTask due = new PrintTask("interval"), bad = new PrintTask("bad");
        due.setInterval(1000);
        // February 31 never matches, so the test expects 'due' to run only through its 1000 ms
        // interval, and 'never' not at all.
        scheduler.addTask("0 0 31 2 *", due);
        scheduler.addTask("0 0 31 2 *", new PrintTask("never"));
        assertThrows(PatternException.class, () -> scheduler.addTask("* * *", bad));
        assertNull(bad.getPattern());
        Task t = addEveryMinute();
        scheduler.start();
        await(t);
        // Locks so that a later pass cannot change the list during the comparison.
        scheduler.lock();
        assertEquals(Arrays.asList(due, t), executed);
        assertTrue(due.getLastRuntime() > 0 && t.getLastRuntime() > 0);
    }

    @Test
    public void lockHoldsTasksUntilUnlockAndShutdownEndsThread() throws Exception {
        Task t = addEveryMinute();
        scheduler.lock();
        scheduler.start();
        Thread.sleep(300);
        assertTrue(executed.isEmpty());
        scheduler.unlock();
        await(t);
        assertEquals(Arrays.asList(t), executed);
        scheduler.shutdown();
        scheduler.join(10000);
        assertFalse(scheduler.isAlive());
    }
}
