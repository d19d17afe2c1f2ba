/*
 * Callbacks a dragged view receives as its hovered target changes and on drop.
 */
package com.lanlenex.dnd;

public interface DragSource {

  void drag(DropTarget target);

  void drop(DropTarget target);

}
