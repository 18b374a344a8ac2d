package de.di.dokinform.scheduler;

import java.util.BitSet;
import java.util.Calendar;

/**
 * class SchedulerPattern is a crontab-like pattern of five fields: minute,
 * hour, day of month, month and day of week (0 and 7 are Sunday).
 *
 */
public class SchedulerPattern {

    /** lowest and highest value of each field. */
    private static final int[] MIN = { 0, 0, 1, 1, 0 }, MAX = { 59, 23, 31, 12, 7 };

    /** the values each field allows. */
    private BitSet[] fields = new BitSet[5];

    /** true if both day fields are restricted, so that either will do. */
    private boolean eitherDay;

    /**
     * parse a pattern.
     *
     * @throws PatternException
     *            if the pattern cannot be parsed
     */
    public SchedulerPattern(String pattern) throws PatternException {
        String[] parts = pattern.trim().split("\\s+");
        if (parts.length != 5) {
            throw new PatternException(pattern);
        }
        try {
            for (int i = 0; i < 5; i++) {
                fields[i] = new BitSet();
                for (String item : parts[i].split(",", -1)) {
                    parseItem(item, MIN[i], MAX[i], fields[i]);
                }
            }
        } catch (IllegalArgumentException e) {
            throw new PatternException(pattern);
        }
        if (fields[4].get(7)) {
            fields[4].set(0);
        }
        eitherDay = !parts[2].startsWith("*") && !parts[4].startsWith("*");
    }

    /** set the values of one item: *, n or a-b, where * and a-b may end in /step. */
    private static void parseItem(String item, int min, int max, BitSet values) {
        String[] stepped = item.split("/");
        String[] range = stepped[0].split("-");
        boolean all = stepped[0].equals("*");
        int from = all ? min : Integer.parseInt(range[0]);
        int to = all ? max : Integer.parseInt(range[range.length - 1]);
        int step = stepped.length == 2 ? Integer.parseInt(stepped[1]) : 1;
        if (!item.matches("(\\*|\\d+-\\d+)(/\\d+)?|\\d+") || from < min || to > max || from > to
                || step < 1) {
            throw new IllegalArgumentException(item);
        }
        for (int v = from; v <= to; v += step) {
            values.set(v);
        }
    }

    /** @return true if minute, hour, month and day of the Calendar match */
    public boolean match(Calendar c) {
        boolean day = fields[2].get(c.get(Calendar.DAY_OF_MONTH));
        boolean weekday = fields[4].get(c.get(Calendar.DAY_OF_WEEK) - 1);
        return fields[0].get(c.get(Calendar.MINUTE)) && fields[1].get(c.get(Calendar.HOUR_OF_DAY))
                && fields[3].get(c.get(Calendar.MONTH) + 1)
                && (eitherDay ? day || weekday : day && weekday);
    }
}
