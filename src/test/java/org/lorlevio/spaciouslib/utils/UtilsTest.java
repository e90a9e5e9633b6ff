/*
 * Checks three helpers without a server: whole-text pattern matching, cooldown time counted from a
 * start, and how pages are cut from a list.
 */
package org.lorlevio.spaciouslib.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * The rules that the kit editor's inputs, the cooldowns and the menus' pages rest on.
 */
class UtilsTest {
    @Test
    void patternsMatchTheWholeText() {
        assertTrue(RegEx.INTEGER.matches("-1"));
        assertFalse(RegEx.INTEGER.matches("1-"));
        assertFalse(RegEx.INTEGER.matches("1.5"));
        assertTrue(RegEx.POSITIVE_INTEGER.matches("12"));
        assertFalse(RegEx.POSITIVE_INTEGER.matches("-1"));
        assertTrue(RegEx.POSITIVE_REAL_NUMBER.matches("2.75"));
        assertTrue(RegEx.POSITIVE_REAL_NUMBER.matches("3"));
        assertFalse(RegEx.POSITIVE_REAL_NUMBER.matches("-2.5"));
        // A point with no digits after it is refused.
        assertFalse(RegEx.POSITIVE_REAL_NUMBER.matches("2."));
    }

    @Test
    void cooldownCountsSecondsFromItsStart() {
        long now = System.currentTimeMillis();
        assertFalse(new Cooldown(now).isTimeout(60));
        // The delta of 1 second allows for time passing between the two calls.
        assertEquals(60, new Cooldown(now).timeLeft(60), 1);
        // 61 s ago with a 60 s wait gives 60000 - 61000 ms, or -1.0 s left, so it has timed out.
        assertTrue(new Cooldown(now - 61_000).isTimeout(60));
        // Never claimed: counted from the epoch
        assertTrue(new Cooldown(0).isTimeout(99999));
    }

    @Test
    void pagesOutsideTheListAreEmpty() {
        List<Integer> items = List.of(1, 2, 3, 4, 5);
        assertEquals(List.of(1, 2), CommonUtils.getPageItems(items, 0, 2));
        // Page 2 of size 2 starts at index 4 and its end is capped at 5, so only the last item.
        assertEquals(List.of(5), CommonUtils.getPageItems(items, 2, 2));
        assertEquals(List.of(), CommonUtils.getPageItems(items, 3, 2));
        assertEquals(List.of(), CommonUtils.getPageItems(items, -1, 2));
        assertEquals(List.of(), CommonUtils.getPageItems(List.of(), 0, 2));
    }
}
