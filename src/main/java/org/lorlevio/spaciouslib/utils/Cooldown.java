package org.lorlevio.spaciouslib.utils;

/**
 * A wait that started at a time in milliseconds.
 */
public class Cooldown {
    private final long since;

    public Cooldown(long since) {
        this.since = since;
    }

    public boolean isTimeout(int seconds) {
        return timeLeft(seconds) <= 0;
    }

    public double timeLeft(int seconds) {
        return (since + seconds * 1000L - System.currentTimeMillis()) / 1000.0;
    }
}
