package com.dranoria.dashboard;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * Maps cells to widgets. put() can place one widget in several cells, and remove() clears all of
 * them.
 */
public class WidgetGrid implements Iterable<Widget>
{

    private Map<Position, Widget> grid = new HashMap<Position, Widget>();
    private final int rows;
    private final int cols;

    
    /**
     * The argument order is columns first, then rows.
     */
    public WidgetGrid(int cols, int rows) {
        this.rows = rows;
        this.cols = cols;
    }


    /*
     * Setters and getters
     */

    public int getColumns()
    {
        return cols;
    }


    public int getRows()
    {
        return rows;
    }


    /**
     * Counts occupied cells, not distinct widgets.
     */
    public int size()
    {
        return grid.size();
    }

    
    /**
     * Puts a widget at a particular position overwriting any previous content.
     * 
     * @param w The widget.
     * @param col The column.
     * @param row The row.
     */
    public void put(Widget w, int col, int row) {
        Position pos = new Position(col, row);
        grid.put(pos, w);
    }
    
    
    /*
     * Other methods
     */

    public void add(Widget w, int left, int top, int width, int height)
    {
    	if (w == null) {
    		throw new NullPointerException();
    	}
    	
    	// A widget already anywhere in the grid stays where it is.
    	if (grid.containsValue(w)) 
    		return;

    	// Scans row by row, left to right, and takes the first free cell. If no cell is free, the
    	// widget is not added. For example, with left=0, top=0, width=3 and (0,0) and (1,0) taken,
    	// the widget goes to (2,0).
    	for (int row = top; row < top + height; ++row) 
        {
            for (int col = left; col < left + width; ++col) 
            {
                Position pos = new Position(col, row);
                if (!grid.containsKey(pos)) 
                {
                    grid.put(pos, w);
                    return;
                }
            }
        }
    }


    /**
     * Moves a widget to a different position.
     * 
     * @param w The widget.
     * @param col The column.
     * @param row The row.
     */
    public Widget moveTo(Widget w, int col, int row)
    {
    	if (w == null) {
    		throw new NullPointerException();
    	}
    	
        // Clears every cell holding w, so it ends up in exactly one cell. Returns the widget that
        // was at the target cell, which is no longer in the grid, or null.
        remove(w);
        
        Position pos = new Position(col, row);
        return grid.put(pos, w);
    }

    
    /**
     * Removes a widget from the grid.
     * 
     * @param w The widget to remove.
     */
    public void remove(Widget w) {
    	if (w == null) {
    		throw new NullPointerException();
    	}
    	
        Iterator<Map.Entry<Position, Widget>> i = grid.entrySet().iterator();
        
        while (i.hasNext()) {
            Map.Entry<Position, Widget> e = i.next();
            
            // Compares by identity, not equals().
            if (w == e.getValue()) {
                i.remove();
            }
        }
    }

    
    /**
     * Clears the grid.
     */
    public void clear() {
        grid.clear();
    }
    

    /**
     * Moves widgets lying outside the current columns and rows into free cells.
     * 
     * @return The grid.
     */
    public Map<Position, Widget> layout()
    {
        List<Widget> excess = new ArrayList<Widget>();
        
        Iterator<Map.Entry<Position, Widget>> i = grid.entrySet().iterator();
        while (i.hasNext()) 
        {
            Map.Entry<Position, Widget> entry = i.next();
            
            Position pos = entry.getKey();
            
            // Only cells past the right or bottom edge count as outside. Out-of-range widgets are
            // collected first and reinserted after the loop, because add() changes the map and
            // would break this iterator.
            if (pos.col >= cols || pos.row >= rows) 
            {
                excess.add(entry.getValue());
                i.remove();
            }
        }
        
        Iterator<Widget> j = excess.iterator();
        while (j.hasNext()) 
        {
            Widget w = j.next();
            // A widget with no free cell left is dropped from the grid. For example, with cols=2
            // and rows=2, a widget at (3,0) goes to the first free cell of (0,0), (1,0), (0,1),
            // (1,1).
            add(w, 0, 0, cols, rows);
        }
        
        return grid;
    }


    @Override
    public Iterator<Widget> iterator()
    {
        return grid.values().iterator();
    }
    

    /**
     * Writes one entry per occupied cell, so a widget in several cells is saved several times.
     */
    public void saveState(WidgetGridConfig config) throws JSONException {
        for (Map.Entry<Position, Widget> entry : grid.entrySet()) {
            Widget widget = entry.getValue();
            Position pos = entry.getKey();
            
            String name = widget.getName();
            WidgetConfig widgetState = config.create(name);

            widget.saveState(widgetState.getState());
            widgetState.setPos(pos.col, pos.row);         
        }
    }
}
