package app.core.com.renderedideas.game;

import java.util.Hashtable;

/**
 * A table of loaded items by name (FontSet keeps its glyphs here).
 */
public class SoundCache extends Hashtable {
}
