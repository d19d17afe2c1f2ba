/*
 * Double-dispatch callback with one overload per node type; Tile.accept and Waypoint.accept call
 * the overload matching their own class, and any overload may throw IOException.
 */
package com.fenbeno.pmf;

import java.io.IOException;

public interface Visitor {

  void visit(ByteStream b) throws IOException;
  void visit(Map map) throws IOException;
  void visit(Folder folder) throws IOException;
  void visit(Waypoint waypoint) throws IOException;
  void visit(Tile tile) throws IOException;
  void visit(Text text) throws IOException;

}
