package oracle.bali.inspector;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.JTable;
import javax.swing.event.CellEditorListener;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

import oracle.bali.share.nls.LocaleUtils;

/**
 * Provides a proxy editor for the PropertyInspectorTable.  This "editor"
 * delegates to the editor supplied by the property's editor factory for
 * the cell being edited.
 */
class SwitchingCellEditor implements TableCellEditor
{
  public SwitchingCellEditor(PropertyInspector pi)
  {
    // Runs before any editor is cached, so its dispose step has nothing to release yet.
    init();
    _inspector = pi;
  }

  public Component getTableCellEditorComponent(JTable table, 
                                           Object value, 
                                           boolean isSelected,                                                     
                                           int row, 
                                           int column)
  {
   // only calc editor if something has changed.
    if( (_lastColumn != column) ||
        (_lastRow != row) ||
        (_cachedEditor == null))
    {
      // The editor is rebuilt only when the cell changes or the cache was cleared. Repeated calls
      // for one cell reuse the same editor.
      TableCellEditor newCache = _getEditorAt(table, column, row);
      _lastColumn = column;
      _lastRow = row;
      _cachedEditor = newCache;
    }
    
    return _cachedEditor.getTableCellEditorComponent(table, 
                                                     value, 
                                                     isSelected, 
                                                     row, 
                                                     column);
  }
  
  public Object getCellEditorValue()
  {
    // With no cached editor, the shared null editor answers, so these delegating methods never
    // work on null.
    return _getEditor().getCellEditorValue();
  }

  public boolean isCellEditable(EventObject anEvent)
  {
    int column, row;
    Point p;

    if ( anEvent instanceof MouseEvent )
    {
      MouseEvent me = (MouseEvent) anEvent;
      p = new Point( me.getX(), me.getY());
      JTable table = (JTable)me.getSource();
      // disabled table -> no cell editor
      if (!table.isEnabled())
        return false;
      column = table.columnAtPoint( p);
      row = table.rowAtPoint( p);
      // delegate to provide a non-overridable final check
      return _isCellEditable( table, column, row); 

    } else if ( anEvent == null ) // when tab away from cell
    {
      // A null event arrives when focus reaches the cell by keyboard. The anchor of the row and
      // column selection stands in for the mouse position.
      JTable table = _inspector.getPropertyTable();
      // first check if the table is disabled 
      if (!table.isEnabled())
        return false;
      final int selectedRow =  PropertyInspector.__getAnchorSelectionIndex(table.getSelectionModel());
      final int selectedColumn = PropertyInspector.__getAnchorSelectionIndex(table.getColumnModel().getSelectionModel());
      // then check if it has focus and there is a selected row or column
      if (table.hasFocus() && 
          (selectedColumn != -1) && 
          (selectedRow != -1))
      {
        // delegate to provide a non-overridable final check
        return _isCellEditable(table, selectedColumn, selectedRow);
      }
    }
    return false;
  }
  
  public boolean shouldSelectCell(EventObject anEvent)
  {
    return _getEditor().shouldSelectCell(anEvent);
  }
  
  public boolean stopCellEditing()
  {
    boolean b =_getEditor().stopCellEditing();
    // _clearCache is set when the cached editor wraps a rendered component. That editor is then
    // disposed and rebuilt for the next edit instead of being reused.
    if (_clearCache)
    {
      init();
    }
    return b;

  }

  public void cancelCellEditing()
  {
    _getEditor().cancelCellEditing();
    if (_clearCache)
    {
      init();
    }
  }

  public void addCellEditorListener(CellEditorListener l)
  {
    _getEditor().addCellEditorListener(l);
  }

  public void removeCellEditorListener(CellEditorListener l)
  {
    _getEditor().removeCellEditorListener(l);
  }

  /*
   * Resets the cache and disposes the cached editor if it needs disposing.
   */
  public void init()
  {
    // reset the initial values.
    _lastColumn = -1;
    _lastRow = -1;

    // Dispose old values as needed
    if (_cachedEditor instanceof NullEditor)
    {
      ((NullEditor)_cachedEditor).dispose();
    } else
      if (_cachedEditor instanceof PropertyEditorValueEditor)
      {
        ((PropertyEditorValueEditor)_cachedEditor).dispose();
      }
    
    // Only NullEditor and PropertyEditorValueEditor instances are disposed; other editors are just
    // dropped.
    _cachedEditor = null;
  }  


  /**
   * Final editable test for a cell in the table.  A cell is editable only
   * if the plugged in data model's corresponding property is writable.
   */
  private boolean _isCellEditable( JTable table, int column, int row)
  {
    // Only the row's writable flag decides; the column is not consulted.
    PropertyModel model = (PropertyModel) table.getModel();
    
    if ( !model.isPropertyWritable( row))
      return false;
    else
      return true;
  }
  
  /*
   * Gets the appropriate TableCellEditor (renderer) for a particular
   * cell in the table.
   */
  private TableCellEditor _getEditorAt(JTable table, int column, int row)
  {
    // The shared null editor is the default result. Read-only rows, rows without a factory, and
    // factories with no editor of any kind all get it.
    TableCellEditor editor = NullEditor.getTableCellEditor();
    _clearCache = false;

    PropertyModel model = (PropertyModel)table.getModel();

   if(model.isPropertyWritable(row))
    {
      // row is editable, make sure the renderer is a valid editor factory.
      PropertyEditorFactory editorFactory = model.getPropertyEditorFactory(row);
      if (editorFactory != null)
      {
        // set the value of the property.
        Object data = model.getData(PropertyModel.COLUMN_VALUE, row);

        try
        {
          // A failure here is printed and does not stop the editor lookup.
          editorFactory.setEditorValue(data);
        }
        catch(Exception e)
        {
          e.printStackTrace();
        }
        
        if(editorFactory.hasInPlaceEditor())
        {
          // If a factory has an in place editor, then create a TableCellEditor
          // from that editor factory.
          
          // get the in place editor.  
          editor = editorFactory.getInPlaceEditor(LocaleUtils.getDefaultableLocale( table));
        }
        else
        {
          if((editorFactory.hasAdvancedEditor()) ||
             (editorFactory.hasTearOffEditor()))
          {
            if(editorFactory.hasValueRenderer())
            {
              TableCellRenderer r = editorFactory.getValueRenderer();

              // render value as non-editable.
              Component c = r.getTableCellRendererComponent(table, 
                                                            data, 
                                                            false, 
                                                            false, 
                                                            row,
                                                            column);
              
              // Advanced or tear-off editing shows the value as a non-editable rendered component.
              // This editor is built for one cell, so the cache is marked for clearing.
              editor = new NullEditor(c);
              _clearCache = true;
            }
            else
            {
              editor = NullEditor.getTableCellEditor();
            }
          }
        }
      }
    }
   return editor;
  }


  /**
   * Returns the cached editor, or the shared null editor if no editor
   * is cached.
   */
  private TableCellEditor _getEditor()
  {
    return (_cachedEditor == null)?NullEditor.getTableCellEditor():_cachedEditor;
  }

  private boolean _clearCache;
  
  // "Cache" Of the "last" accessed editor
  private int _lastColumn;
  private int _lastRow;
  private TableCellEditor _cachedEditor;
  private PropertyInspector _inspector;
}
