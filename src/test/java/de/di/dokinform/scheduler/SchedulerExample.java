/*
 * Runs a Scheduler for the number of seconds in the first argument, with one PrintTask for each
 * pattern in the later arguments. The executor prints the time and the task's text, then calls
 * finished(), which tells each listener; here one listener prints a finished line. A pattern that
 * fails to parse prints the exception message, and its task is skipped. After start the main
 * thread sleeps, then calls shutdown.
 */
package de.di.dokinform.scheduler;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** runs a Scheduler for SECONDS with a task per PATTERN; the tests use its task. */
public class SchedulerExample {

    /** a caller's task: it keeps its pattern string. */
    static class PrintTask implements Task {
        String text;
        List<TaskListener> listeners = new ArrayList<>();
        SchedulerPattern pattern;
        long interval, lastRuntime;
        PrintTask(String text) { this.text = text; }
        public void addTaskListener(TaskListener tl) { listeners.add(tl); }
        public void removeTaskListener(TaskListener tl) { listeners.remove(tl); }
        public void finished() { for (TaskListener tl : listeners) tl.taskFinished(this); }
        public void setPattern(SchedulerPattern p) { pattern = p; }
        public SchedulerPattern getPattern() { return pattern; }
        public long getInterval() { return interval; }
        public void setInterval(long i) { interval = i; }
        public void setLastRuntime(long lrt) { lastRuntime = lrt; }
        public long getLastRuntime() { return lastRuntime; }
        public int getType() { return 0; }
    }

    public static void main(String[] args) throws Exception {
        Scheduler scheduler = new Scheduler(t -> {
            System.out.println(new Date() + " runs " + ((PrintTask) t).text);
            t.finished();
        });
        // Starts at 1 because args[0] holds the run time.
        for (int i = 1; i < args.length; i++) {
            PrintTask task = new PrintTask(args[i]);
            task.addTaskListener(t -> System.out.println("finished " + ((PrintTask) t).text));
            try {
                scheduler.addTask(args[i], task);
            } catch (PatternException e) {
                System.out.println(e.getMessage());
            }
        }
        scheduler.start();
        // Seconds become milliseconds, so an argument of 5 sleeps 5000 ms.
        Thread.sleep(Long.parseLong(args[0]) * 1000);
        scheduler.shutdown();
    }
}
