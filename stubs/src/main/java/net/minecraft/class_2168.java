package net.minecraft;

/**
 * Stand-in for the game's command source; the host's console is the only one.
 */
public class class_2168 {
}
