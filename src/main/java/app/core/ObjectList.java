package app.core;

import java.util.Vector;

/**
 * A queue of routes; current is the one running now, the head of items.
 */
final class ObjectList {

    Vector items = new Vector();

    /**
     * This class does not keep current in step with items.
     */
    Route current;
}
