package oracle.bali.inspector;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Lets the user resize table columns by dragging the column boundaries
 * inside the table cells.
 */
class TableResizer extends MouseAdapter
                   implements MouseMotionListener
{

  /**
   * Width in pixels of the grab zone on each side of a column boundary.
   */
  private static final int _TARGET = 5;
  private static final int _MIN_SIZE = 2;

  public TableResizer( JTable table)
  {
    _table = table;
    _table.addMouseListener( this);
    _table.addMouseMotionListener( this);
  }

  public void dispose()
  {
    _table.removeMouseListener( this);
    _table.removeMouseMotionListener( this);
    _table = null;
  }

  public void mouseMoved( MouseEvent e)
  {
    JTable table = _table;
    if (e.isConsumed() || !table.isEnabled() )
      return;
    int column;
    int row;
    Point p;
    p = new Point( e.getX(), e.getY());
    column = table.columnAtPoint( p);
    row = table.rowAtPoint( p);

    // Check if inside table (i.e. not in an empty area)
    if (column < 0 || row < 0)
      return;

    int item = _getResizeColumn( table, column, row, e.getX(), e.getY());
    if (item != -1)
    {
      table.setCursor( _getResizeCursor());
      // Consuming the event keeps other listeners from acting on a move over a boundary.
      e.consume();
    }
    else
    {
      table.setCursor( Cursor.getDefaultCursor());
    }
  }

  public void mousePressed( MouseEvent e)
  {
    JTable table = _table;
    if( e.isConsumed() || !table.isEnabled() )
      return;

    if (!SwingUtilities.isLeftMouseButton( e))       //not a left click
      return;

    int column;
    int row;
    Point p;
    p = new Point( e.getX(), e.getY());
    column = table.columnAtPoint( p);
    row = table.rowAtPoint( p);

    // Check if inside table (i.e. not in an empty area)
    if (column < 0 || row < 0)
      return;

    // Index of the column to the left of the grabbed boundary, or -1.
    _resizeItem = _getResizeColumn( table, column, row, e.getX(), e.getY());

    // where to resize
    if( _resizeItem != -1)
    {
      // Double-click:  best fit (like Excel) and return
      if( e.getClickCount() == 2)
      {
        // Rows/Columns are wacky, lets get the column "as it believes"
        int col = _resizeItem;

        int w = 0;
        int r = table.getRowCount();
        // Margin on both sides of the cell. For example, a preferred width of 80 with margin 1
        // gives 83 once the extra pixel is added. w only grows, so the widest row wins.
        int indent = table.getColumnModel().getColumnMargin() * 2;
        for( int i=0; i < r; i++)
        {
          // Measures the column to the left of the double-clicked boundary.
          TableCellRenderer tcr = table.getCellRenderer( i, col);
          Component c = table.prepareRenderer( tcr, i, col);
          Dimension d = c.getPreferredSize();
          if( d.width + indent > w)
          {
            w = d.width + indent + 1; // Extra + 1, somehow it always cuts one pixel off?!?
          }
        }

        // Set the width
        _setWidth( table.getColumnModel().getColumn( col), w);
        return;
      }

      // Reset so that a press without a drag does not resize on release. Any active edit is then
      // stopped so its editor does not stay over a column that is changing width.
      _dragged = false;

      // set the correct cursor
      table.setCursor( _getResizeCursor());

      // stop cell editing (if required)
      if ( table.getCellEditor() != null)
        table.getCellEditor().stopCellEditing();

      e.consume();
    }
    else
    {
      _resizeItem = -1;
      table.setCursor( Cursor.getDefaultCursor());
    }
  }

  public void mouseDragged( MouseEvent e)
  {
    if( e.isConsumed() )
      return;

    // do we in fact _currently_ have an item to resize?
    if( _resizeItem != -1)
    {
      _dragged = true;
      _setSize( e, false);
      e.consume();
    }
  }
  
  public void mouseReleased( MouseEvent e)
  {
    if( e.isConsumed() )
      return;

    // validate size
    if( _resizeItem != -1)
    {
      // yes, was dragging
      if( _dragged) 
        _setSize( e, true);

      // set the cursor back
      _table.setCursor( Cursor.getDefaultCursor());

      e.consume();
    }

    // reset these
    _resizeItem = -1;
    // Reset on every release, so a release without a matching press leaves no stale resize state.
    _dragged = false;
  }
  
  private static int _getResizeColumn( JTable table, int column, int row, int x, int y)
  {
    int toRet = -1;
    // convert to table coords
    x -= _getColumnPosition( table, column);
    // Near a left edge the boundary belongs to the previous column. In column 0 this gives -1, so
    // the table's left edge is not a grab zone.
    if( x >= 0 && x <= _TARGET) // on left side
    {
      toRet = column - 1;
    }
    else
    {
      TableColumn tc = table.getColumnModel().getColumn( column);
      int width = tc.getWidth();
      if( x >= width - _TARGET && x <= width) // on right side
      {
        toRet = column;
      }
    }

    // Not on a resize area
    if( toRet == -1)
    {
      return -1;
    }

    // Last column has no resize areas
    if( toRet == table.getColumnCount() - 1)
    {
      // The last column absorbs width changes in _setWidth, so its right boundary cannot be
      // dragged.
      return -1;
    }

    return toRet;
  }

  private static int _getColumnPosition( JTable table, int column)
  {
    TableColumnModel model = table.getColumnModel();
    int x = 0;

    // Start at zero
    for( int i=0; i < column; i++)
    {
      // A column's width includes its margin. Example: with widths 100 and 50, column 2 starts at
      // 150.
      x += model.getColumn( i).getWidth();
    }

    return x;
  }

  private void _setSize( MouseEvent e, boolean finish)
  {
    JTable table = _table;
    TableColumnModel model = table.getColumnModel();
    TableColumn column = model.getColumn( _resizeItem);

    int x = e.getX();

    // Adjust for location within table
    x -= _getColumnPosition( _table, _resizeItem);

    // prevent it from getting too big
    if( x > table.getWidth() - 10)
    {
      // Caps the new width at the table width minus 10 pixels.
      x = table.getWidth() - 10;
    }

    // Set it
    _setWidth( column, x);
  }

  private void _setWidth( TableColumn column, int width)
  {
    JTable table = _table;
    TableColumnModel model = table.getColumnModel();

    // the last column absorbs the difference
    int lastColumnIndex = model.getColumnCount() - 1;
    TableColumn lastColumn = model.getColumn( lastColumnIndex);

    // Both columns keep to their minimum widths. Example: widening a column from 100 to 120 gives
    // a diff of 20, so the last column shrinks by 20 and the total width stays the same.
    width = Math.min( width, column.getWidth() + lastColumn.getWidth() - lastColumn.getMinWidth());
    width = Math.max( width, column.getMinWidth());
    int diff = width - column.getWidth();

    // set the column width
    column.setWidth( width);
    column.setPreferredWidth( width);

    int newSize = lastColumn.getWidth() - diff;
    lastColumn.setWidth( newSize);
    lastColumn.setPreferredWidth( newSize);

    // Revalidate and repaint make the new widths show immediately.
    table.revalidate();
    table.repaint();
  }
  
  private Cursor _getResizeCursor()
  {
    return Cursor.getPredefinedCursor( Cursor.W_RESIZE_CURSOR);
 }

  private JTable _table;
  private int _resizeItem = -1;
  private boolean _dragged;  
}
