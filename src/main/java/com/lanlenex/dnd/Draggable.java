/*
 * Tells a dragged view which drop target it is over, or null.
 */
package com.lanlenex.dnd;

public interface Draggable {

    void setTarget(DropTarget view);

    void clearTarget(DropTarget view);
}
