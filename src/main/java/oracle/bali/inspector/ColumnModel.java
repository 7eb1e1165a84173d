package oracle.bali.inspector;

import java.util.Hashtable;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;

/**
 * Column model that shows only the visible column IDs the PropertyModel actually has, in the order
 * of the ID array. TableColumns are cached by ID, so a column's settings survive each rebuild.
 */
class ColumnModel extends DefaultTableColumnModel
{
  /*--------------------------------------------------------------------------
    Public methods
   --------------------------------------------------------------------------*/

   ////////////////////////////////////////
  // CONSTRUCTOR
  ////////////////////////////////////////

  // create a new ColumnModel
  public ColumnModel()
  {
  }

   ////////////////////////////////////////
  // METHODS
  ////////////////////////////////////////

  // set the model which this ColumnModel uses to query for data
  // @param newModel The table model to use
  public void setPropertyModel (PropertyModel newModel)
  {
    // Reference comparison: setting the same model again does nothing, so the listener is never
    // added twice.
    if (newModel != _model )
    {
      if( _model != null )
          _model.removeTableModelListener(_propertyModelListener);

      _model = newModel;

      if (newModel != null)
        _model.addTableModelListener( _propertyModelListener );

      // Rebuilds even when the new model is null, which leaves the table with no columns.
      _updateVisibleColumns();
    }
  }

  // set the ids of the columns which are currently visible
  // @param visibleColumns An array of Objects which are the ids
  //   of the columns which are currently visible
  public void setVisibleColumnIDs( Object[] visibleColumns )
  {
    // Element-wise identity check: a new array holding the same ID objects does not trigger a
    // rebuild.
    if (!_equals (_visibleColumns, visibleColumns))
    {
      // The array is kept as given, not copied, so later edits to the caller's array are not
      // picked up until the next rebuild.
      _visibleColumns = visibleColumns;

      _updateVisibleColumns();
    }
  }

  // get the ids of the columns which are currently visible
  // @return An array of Objects which are the ids
  //   of the columns which are currently visible
  public Object[] getVisibleColumnIDs()
  {
    return _visibleColumns;
  }

  // Get the TableColumn which corresponds to the given column ID.
  //
  // @param columnID The column whose TableColumn is needed
  // @return A cached TableColumn corresponding to the given columnID; its
  //   model index is -1 if the column doesn't exist in the model.
  public TableColumn getTableColumn( Object columnID )
  {
    // With no model every ID maps to -1.
    int modelIndex = _model != null
                   ? _model.getColumnIndex( columnID )
                   : PropertyModel.NONEXISTENT_COLUMN;
    return _getColumn( columnID, modelIndex );
  }

  /*--------------------------------------------------------------------------
    Private methods
   --------------------------------------------------------------------------*/

  private void _updateVisibleColumns()
  {
    // Go through, removing all of the columns already there.
    int columnCount = getColumnCount();

    // Removes from the end so the indexes of the columns still to be removed stay valid.
    for (int i = columnCount - 1; i >= 0; i--)
    {
      removeColumn (getColumn (i));
    }

    // Go through, adding all of the columns to display
    PropertyModel model = _model;
    if (model != null)
    {
      for (int i = 0; i < _visibleColumns.length; i++)
      {
        Object columnID = _visibleColumns[i];

        int modelIndex = model.getColumnIndex( columnID );
        // IDs the model lacks are skipped rather than shown as empty columns.
        if( modelIndex != PropertyModel.NONEXISTENT_COLUMN )
          addColumn (_getColumn( columnID, modelIndex ));
      }
    }
  }

  /**
   * Returns the same TableColumn for an ID every time and only refreshes its model index.
   */
  private TableColumn _getColumn( Object columnID, int modelIndex )
  {
    TableColumn column =
      (TableColumn)_columnCache.get( columnID );

    if (column == null)
    {
      column = new TableColumn( modelIndex );
      column.setIdentifier( columnID );
      _columnCache.put( columnID, column );
    }
    else
      column.setModelIndex( modelIndex );

    return column;
  }

  /*--------------------------------------------------------------------------
    Private Helper Classes
   --------------------------------------------------------------------------*/

  private class ColumnSetListener implements TableModelListener
  {
    public void tableChanged(TableModelEvent e)
    {
      // Only structure changes (header-row events) rebuild the columns; plain data changes are
      // ignored.
      if (e.getFirstRow() == TableModelEvent.HEADER_ROW)
        _updateVisibleColumns();
    }
  }

  /*--------------------------------------------------------------------------
    Private methods
   --------------------------------------------------------------------------*/

  // Checks to see if two Object arrays are equal
  private boolean _equals (Object[] o1, Object[] o2)
  {
    if (o1 == o2)
      return true;
    if ((o1 == null) || (o2 == null))
      return false;
    int sizeO1 = o1.length;
    int sizeO2 = o2.length;
    if (sizeO2 != sizeO1)
      return false;

    for (int i = 0; i < sizeO1; i++)
    {
      // Uses identity, not equals(), so equal but distinct IDs count as different.
      if (o1[i] != o2[i])
        return false;
    }
    return true;
  }

  /*--------------------------------------------------------------------------
    Private Data
   --------------------------------------------------------------------------*/

  private Hashtable _columnCache = new Hashtable(13);
  private Object[]  _visibleColumns =
  {
    PropertyModel.COLUMN_DISPLAY_NAME,
    PropertyModel.COLUMN_VALUE
  };
  private PropertyModel _model;
  private ColumnSetListener _propertyModelListener = new ColumnSetListener();
}
