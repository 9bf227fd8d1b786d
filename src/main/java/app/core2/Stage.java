package app.core2;

/**
 * The stage of a GameplayScreen; this game keeps nothing in it.
 */
public class Stage {
}
