package org.lorlevio.spaciouslib.inventory.anvil;

/**
 * The anvil's slots, in the order of their numbers 0, 1 and 2.
 */
public enum AnvilSlot {
    INPUT_LEFT, INPUT_RIGHT, OUTPUT
}
