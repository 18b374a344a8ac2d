package de.di.dokinform.scheduler;

/**
 * class PatternException is thrown when a pattern cannot be parsed.
 *
 */
public class PatternException extends Exception {

    public PatternException(String pattern) {
        super("invalid pattern: " + pattern);
    }
}
