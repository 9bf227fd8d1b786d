/*
 * A growable list of the level's objects, kept in insertion order.
 */
package app.core2;

import java.util.Vector;

public final class ObjectList {

    public final Vector items = new Vector();

    public void add(Object item) {
        items.addElement(item);
    }
}
