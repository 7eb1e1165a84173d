package oracle.bali.inspector;

/**
 * Placeholder model with no rows. It reports the same two column IDs as the ColumnModel default,
 * so the visible columns still resolve against it.
 */
class EmptyModel extends PropertyModel
{
  // returns a column id array which describes the columns this model 
  // has
  public Object[] getColumnMapping()
  {
    Object[] columns = 
    { 
      PropertyModel.COLUMN_DISPLAY_NAME, 
      PropertyModel.COLUMN_VALUE 
    };
    
    return columns;
  }

  // there is no target, so there is no display name
  public String getTargetDisplayName()
  {
    return null;
  }
  
  /**
   * Nothing is cached, so there is nothing to invalidate.
   */
  public void invalidateValueData()
  {
  }  

  // Returns the number of rows in the model. A <code>JTable</code>
  // uses this method to determine how many rows it should display.
  public int getRowCount()
  {
    return 0;
  }

  // the empty model has no values
  public Object getValueAt(int iRow, int iColumn)
  {
    return null;
  }
}
