package com.lanlenex.dnd;

/**
 * React to dropped items.
 *
 */
public interface DropTarget {

    /**
     * A draggable was entering.
     *
     * @param view the dragged view
     * @return false if drop is not accepted
     */
    boolean onEnter(Draggable view);

    /**
     * Called when the drag leaves a target whose onEnter accepted it.
     */
    void onExit(Draggable view);
}
