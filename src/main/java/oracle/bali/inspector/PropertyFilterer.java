package oracle.bali.inspector;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.Collator;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Vector;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

/**
 * The filtered, sorted and grouped view of a PropertyModel that a
 * PropertyInspector shows; it is the table model of every inspector.
 * <p>
 * Each row is either a property row, standing for one row of the filtered
 * model or of the sub-model of an expanded drillable property, or a group
 * row, standing for a PropertyGroup.  The columns are those of the filtered
 * model plus COLUMN_LEVEL, which the filterer answers with each row's depth.
 */
class PropertyFilterer extends PropertyModel
{
  /**
   * Creates the view of a model.
   *
   * @param model the model to filter
   * @param inspector the inspector showing the view; it passes its settings
   *        on through the setters
   */
  PropertyFilterer(PropertyModel model, PropertyInspector inspector)
  {
    _model = model;
    _root._model = model;
    _updateColumns();
    _rows = _buildRows();
    model.addTableModelListener(_listener);
    model.addPropertyChangeListener(_listener);
  }

  /** Returns the model this view filters. */
  public PropertyModel getFilteredModel()
  {
    return _model;
  }

  /**
   * Detaches the view from the filtered model and the expanded sub-models.
   * The filtered model is not disposed.
   */
  public void disposeFilterer()
  {
    _model.removeTableModelListener(_listener);
    _model.removePropertyChangeListener(_listener);
    _listenTo(new Vector());
  }

  /** Sets the sort mode: 1 for one alphabetical list, 2 for categorized. */
  public void setSortMode(int mode)
  {
    _sortMode = mode;
    _rebuild(false);
  }

  /**
   * Returns the sort mode.
   * @see #setSortMode
   */
  public int getSortMode()
  {
    return _sortMode;
  }

  /**
   * Orders the properties inside each group alphabetically, or in the
   * model's order.
   */
  public void setAlphabetizeGroupProperties(boolean alphabetize)
  {
    _alphabetizeGroups = alphabetize;
    _rebuild(false);
  }

  /** Includes or excludes read-only properties. */
  public void setReadOnlyIncluded(boolean include)
  {
    _readOnlyIncluded = include;
    _rebuild(false);
  }

  /** Includes or excludes write-only properties. */
  public void setWriteOnlyIncluded(boolean include)
  {
    _writeOnlyIncluded = include;
    _rebuild(false);
  }

  /** Shows only the properties common to all inspected objects, or all. */
  public void setUseIntersection(boolean intersection)
  {
    _useIntersection = intersection;
    _rebuild(false);
  }

  /** Indicates whether only common properties are shown. */
  public boolean getUseIntersection()
  {
    return _useIntersection;
  }

  /**
   * Keeps only the rows whose value in a column equals a value.
   *
   * @param columnID the column to filter
   * @param value the value to keep, or <code>null</code> to remove the filter
   * @param defaultValue the value taken for a cell that is <code>null</code>
   *        or DOES_NOT_EXIST
   */
  public void setColumnFilter(Object columnID, Object value, Object defaultValue)
  {
    if (value == null)
      _filters.remove(columnID);
    else
      _filters.put(columnID, new Object[] { columnID, value, defaultValue });

    _rebuild(false);
  }

  /** Returns the filter value of a column, or DOES_NOT_EXIST without a filter. */
  public Object getFilterValue(Object columnID)
  {
    Object[] filter = (Object[])_filters.get(columnID);
    return (filter == null) ? DOES_NOT_EXIST : filter[1];
  }

  /**
   * Returns the filter default value of a column, or DOES_NOT_EXIST without
   * a filter.
   */
  public Object getFilterDefaultValue(Object columnID)
  {
    Object[] filter = (Object[])_filters.get(columnID);
    return (filter == null) ? DOES_NOT_EXIST : filter[2];
  }

  /**
   * Replaces all column filters.  The arrays are parallel, as returned by
   * __getFilteredColumns, __getFilteredValues and __getFilteredDefaults.
   */
  public void setFilterInfo(Object[] columns, Object[] values, Object[] defaults)
  {
    _filters.clear();

    for (int i = 0; i < columns.length; i++)
      _filters.put(columns[i], new Object[] { columns[i], values[i], defaults[i] });

    _rebuild(false);
  }

  /** Returns the filtered column IDs. */
  Object[] __getFilteredColumns()
  {
    return _filterPart(0);
  }

  /** Returns the filter values, parallel to __getFilteredColumns. */
  Object[] __getFilteredValues()
  {
    return _filterPart(1);
  }

  /** Returns the filter default values, parallel to __getFilteredColumns. */
  Object[] __getFilteredDefaults()
  {
    return _filterPart(2);
  }

  /** Determines whether a group is expanded.  Groups start expanded. */
  public boolean isGroupExpanded(PropertyGroup group)
  {
    return _groupsExpanded != _otherGroups.contains(group);
  }

  /** Expands or collapses a group. */
  public void setGroupExpanded(PropertyGroup group, boolean expanded)
  {
    _otherGroups.removeElement(group);

    if (expanded != _groupsExpanded)
      _otherGroups.addElement(group);

    _rebuild(false);
  }

  /** Returns the groups now shown in the given state. */
  public PropertyGroup[] getGroups(boolean expanded)
  {
    Vector groups = new Vector();

    for (int i = 0; i < _groups.size(); i++)
    {
      if (isGroupExpanded((PropertyGroup)_groups.elementAt(i)) == expanded)
        groups.addElement(_groups.elementAt(i));
    }

    return (PropertyGroup[])groups.toArray(new PropertyGroup[groups.size()]);
  }

  /** Gives the listed groups the given state and every other group the other. */
  public void setGroups(PropertyGroup[] groups, boolean expanded)
  {
    _groupsExpanded = !expanded;
    _otherGroups.removeAllElements();

    for (int i = 0; i < groups.length; i++)
    {
      _otherGroups.removeElement(groups[i]);
      _otherGroups.addElement(groups[i]);
    }

    _rebuild(false);
  }

  /** Determines whether the property at a row is expanded. */
  public boolean isPropertyExpanded(int row)
  {
    return (_rows.model(row) != null) &&
           ((Expansion)_rows._owners.elementAt(row))._ids.contains(_propertyIDAt(row));
  }

  /**
   * Expands or collapses the property at a row.  Only a drillable property
   * with a sub-model can be expanded.
   */
  public void setPropertyExpanded(int row, boolean expanded)
  {
    PropertyModel model = _rows.model(row);
    int index = _rows._indices.elementAt(row);

    if ((model == null) || (isPropertyExpanded(row) == expanded) ||
        (expanded && (!model.isPropertyDrillable(index) ||
                      (model.getPropertyModel(index) == null))))
      return;

    Expansion owner = (Expansion)_rows._owners.elementAt(row);

    if (expanded)
      owner.put(_propertyIDAt(row), new Expansion());
    else
    {
      int i = owner._ids.indexOf(_propertyIDAt(row));
      owner._ids.removeElementAt(i);
      owner._children.removeElementAt(i);
    }

    _rebuild(false);
  }

  /**
   * Describes the expanded properties, nested for expansions inside
   * expansions.
   */
  public PropertyExpansionState[] getExpandedProperties()
  {
    return _getStates(_root);
  }

  /** Restores the expanded properties from a description. */
  public void setExpandedProperties(PropertyExpansionState[] states)
  {
    _root._ids.removeAllElements();
    _root._children.removeAllElements();
    _setStates(_root, states);
    _rebuild(false);
  }

  /**
   * Returns the row in the filtered model of the property at a row (for a
   * drilled row, that of its top-level property), or a negative number for
   * a group row.
   * @see #getPropertyGroupAtIndex
   */
  public int getModelIndex(int row)
  {
    return (_rows.model(row) == null) ? -(row + 1) : _rows._tops.elementAt(row);
  }

  /**
   * Returns the group of a negative index from getModelIndex, or
   * <code>null</code>.
   */
  public PropertyGroup getPropertyGroupAtIndex(int index)
  {
    int row = -(index + 1);

    if ((row >= 0) && (row < _rows.size()) &&
        (_rows._owners.elementAt(row) instanceof PropertyGroup))
      return (PropertyGroup)_rows._owners.elementAt(row);

    return null;
  }

  public Object[] getColumnMapping()
  {
    return _columns;
  }

  public int getRowCount()
  {
    return _rows.size();
  }

  public Object getValueAt(int row, int column)
  {
    if (column == _levelColumn)
      return Integer.valueOf(_rows._levels.elementAt(row));

    PropertyModel model = _rows.model(row);

    if (model == null)
      return _getGroupData((PropertyGroup)_rows._owners.elementAt(row), _columns[column]);

    int index = _columnIn(model, column);

    return (index == NONEXISTENT_COLUMN) ?
           null : model.getValueAt(_rows._indices.elementAt(row), index);
  }

  /** Writes through to the row's model; group rows are never written. */
  public void setValueAt(Object value, int row, int column)
  {
    PropertyModel model = _rows.model(row);
    int index = (model == null) ? NONEXISTENT_COLUMN : _columnIn(model, column);

    if (index != NONEXISTENT_COLUMN)
      model.setValueAt(value, _rows._indices.elementAt(row), index);
  }

  public boolean isCellEditable(int row, int column)
  {
    PropertyModel model = _rows.model(row);

    // A group row's name cell stays editable, so that its handle can be
    // clicked; the group row itself is never written.
    if (model == null)
      return super.isCellEditable(row, column);

    int index = _columnIn(model, column);

    return (index != NONEXISTENT_COLUMN) &&
           model.isCellEditable(_rows._indices.elementAt(row), index);
  }

  public boolean isDataConflicting(int column, int row)
  {
    PropertyModel model = _rows.model(row);
    int index = (model == null) ? NONEXISTENT_COLUMN : _columnIn(model, column);

    return (index != NONEXISTENT_COLUMN) &&
           model.isDataConflicting(index, _rows._indices.elementAt(row));
  }

  public boolean isPropertyCommon(int row)
  {
    PropertyModel model = _rows.model(row);
    return (model == null) || model.isPropertyCommon(_rows._indices.elementAt(row));
  }

  public boolean isSettable(Object oldValue, Object newValue)
  {
    return _model.isSettable(oldValue, newValue);
  }

  public String getTargetDisplayName()
  {
    return _model.getTargetDisplayName();
  }

  public void invalidateValueData()
  {
    _model.invalidateValueData();

    for (int i = 0; i < _subModels.size(); i++)
      ((PropertyModel)_subModels.elementAt(i)).invalidateValueData();
  }

  public void startRead()
  {
    _model.startRead();

    for (int i = 0; i < _subModels.size(); i++)
      ((PropertyModel)_subModels.elementAt(i)).startRead();
  }

  public void stopRead()
  {
    _model.stopRead();

    for (int i = 0; i < _subModels.size(); i++)
      ((PropertyModel)_subModels.elementAt(i)).stopRead();
  }

  public void setLocale(Locale locale)
  {
    super.setLocale(locale);
    _model.setLocale(locale);

    for (int i = 0; i < _subModels.size(); i++)
      ((PropertyModel)_subModels.elementAt(i)).setLocale(locale);

    // Group names and the alphabetical order depend on the locale.
    _rebuild(true);
  }

  // Takes the filtered model's columns, adding COLUMN_LEVEL if it lacks it.
  private void _updateColumns()
  {
    Object[] columns = _model.getColumnMapping();
    int level = _model.getColumnIndex(COLUMN_LEVEL);

    if (level == NONEXISTENT_COLUMN)
    {
      level = columns.length;
      columns = Arrays.copyOf(columns, level + 1);
      columns[level] = COLUMN_LEVEL;
    }

    _columns = columns;
    _levelColumn = level;
  }

  // Returns the index in a row's model of one of this view's columns.
  private int _columnIn(PropertyModel model, int column)
  {
    if (column == _levelColumn)
      return NONEXISTENT_COLUMN;

    return (model == _model) ? column : model.getColumnIndex(_columns[column]);
  }

  // Answers a group row's cell.
  private Object _getGroupData(PropertyGroup group, Object columnID)
  {
    if (COLUMN_DISPLAY_NAME.equals(columnID) || COLUMN_NAME.equals(columnID))
      return _getGroupName(group);

    if (COLUMN_GROUP.equals(columnID))
      return group;

    if (COLUMN_IS_WRITABLE.equals(columnID))
      return Boolean.FALSE;

    return null;
  }

  private String _getGroupName(PropertyGroup group)
  {
    String name = group.getName(getLocale());
    return (name == null) ? "" : name;
  }

  private Object _propertyIDAt(int row)
  {
    return _rows.model(row).getPropertyID(_rows._indices.elementAt(row));
  }

  private Object[] _filterPart(int part)
  {
    Object[] values = _filters.values().toArray();

    for (int i = 0; i < values.length; i++)
      values[i] = ((Object[])values[i])[part];

    return values;
  }

  /**
   * Rebuilds the rows and fires the table change between the old and new
   * rows: rows inserted or deleted when one run of rows came or went, all
   * rows updated when the data changed, else a data change.
   */
  private void _rebuild(boolean dataChanged)
  {
    Rows oldRows = _rows;
    Rows newRows = _buildRows();
    _rows = newRows;

    int oldCount = oldRows.size();
    int newCount = newRows.size();
    int start = 0;
    int end = 0;

    while ((start < oldCount) && (start < newCount) &&
           newRows.same(start, oldRows, start))
      start++;

    while ((end < oldCount - start) && (end < newCount - start) &&
           newRows.same(newCount - end - 1, oldRows, oldCount - end - 1))
      end++;

    int deleted = oldCount - start - end;
    int inserted = newCount - start - end;

    if ((deleted > 0) && (inserted > 0))
    {
      fireTableDataChanged();
      return;
    }

    if (deleted > 0)
      fireTableRowsDeleted(start, start + deleted - 1);
    else if (inserted > 0)
      fireTableRowsInserted(start, start + inserted - 1);

    if (dataChanged && (newCount > 0))
      fireTableRowsUpdated(0, newCount - 1);
  }

  /**
   * Builds the rows from the filtered model and the expanded sub-models,
   * records the group rows shown, and listens to the sub-models used.
   */
  private Rows _buildRows()
  {
    Rows rows = new Rows();
    Vector shownGroups = new Vector();
    Vector subModels = new Vector();

    _model.startRead();

    try
    {
      IntVector shown = _getShownRows(_model);

      if (_sortMode != _CATEGORIZED)
      {
        _sort(_model, shown);
        _addRows(rows, _root, shown, 0, -1, subModels);
      }
      else
      {
        IntVector ungrouped = new IntVector();
        Hashtable grouped = new Hashtable();

        for (int i = 0; i < shown.size(); i++)
        {
          int row = shown.elementAt(i);
          PropertyGroup group = _model.getPropertyGroup(row);
          IntVector members = (group == null) ? ungrouped : (IntVector)grouped.get(group);

          if (members == null)
          {
            members = new IntVector();
            grouped.put(group, members);
            shownGroups.addElement(group);
          }

          members.addElement(row);
        }

        final Collator collator = Collator.getInstance(getLocale());

        Collections.sort(shownGroups, new Comparator()
        {
          public int compare(Object a, Object b)
          {
            return collator.compare(_getGroupName((PropertyGroup)a),
                                    _getGroupName((PropertyGroup)b));
          }
        });

        _addRows(rows, _root, ungrouped, 0, -1, subModels);

        for (int i = 0; i < shownGroups.size(); i++)
        {
          PropertyGroup group = (PropertyGroup)shownGroups.elementAt(i);
          rows.add(group, -1, 0, -1);

          if (isGroupExpanded(group))
          {
            IntVector members = (IntVector)grouped.get(group);

            if (_alphabetizeGroups)
              _sort(_model, members);

            _addRows(rows, _root, members, 1, -1, subModels);
          }
        }
      }
    }
    finally
    {
      _model.stopRead();
    }

    _groups = shownGroups;
    _listenTo(subModels);
    return rows;
  }

  /**
   * Adds property rows of one model, each followed by the rows of its
   * sub-model when it is expanded.
   *
   * @param top the top-level row in the filtered model, or -1 when the rows
   *        are themselves of the filtered model
   */
  private void _addRows(
    Rows      rows,
    Expansion owner,
    IntVector modelRows,
    int       level,
    int       top,
    Vector    subModels)
  {
    PropertyModel model = owner._model;

    for (int i = 0; i < modelRows.size(); i++)
    {
      int row = modelRows.elementAt(i);
      int topRow = (top < 0) ? row : top;
      rows.add(owner, row, level, topRow);

      int expanded = owner._ids.indexOf(model.getPropertyID(row));

      if (expanded >= 0)
      {
        Expansion child = (Expansion)owner._children.elementAt(expanded);
        child._model = model.isPropertyDrillable(row) ?
                       model.getPropertyModel(row) : null;

        if (child._model != null)
        {
          if (!subModels.contains(child._model))
            subModels.addElement(child._model);

          child._model.startRead();

          try
          {
            _addRows(rows, child, _getShownRows(child._model), level + 1,
                     topRow, subModels);
          }
          finally
          {
            child._model.stopRead();
          }
        }
      }
    }
  }

  // Returns the rows of a model that pass the filters, in the model's order.
  private IntVector _getShownRows(PropertyModel model)
  {
    IntVector shown = new IntVector();
    int count = model.getRowCount();

    for (int row = 0; row < count; row++)
    {
      if (_isShown(model, row))
        shown.addElement(row);
    }

    return shown;
  }

  private boolean _isShown(PropertyModel model, int row)
  {
    if (Boolean.TRUE.equals(model.getData(COLUMN_IS_HIDDEN, row)))
      return false;

    boolean readable = model.isPropertyReadable(row);
    boolean writable = model.isPropertyWritable(row);

    if ((readable && !writable && !_readOnlyIncluded) ||
        (writable && !readable && !_writeOnlyIncluded))
      return false;

    if (_useIntersection && !model.isPropertyCommon(row))
      return false;

    Enumeration filters = _filters.elements();

    while (filters.hasMoreElements())
    {
      Object[] filter = (Object[])filters.nextElement();
      Object value = model.getData(filter[0], row);

      if ((value == null) || (value == DOES_NOT_EXIST))
        value = filter[2];

      if (!filter[1].equals(value))
        return false;
    }

    return true;
  }

  // Sorts rows of a model by display name.
  private void _sort(final PropertyModel model, IntVector rows)
  {
    final Collator collator = Collator.getInstance(getLocale());
    Integer[] sorted = new Integer[rows.size()];

    for (int i = 0; i < sorted.length; i++)
      sorted[i] = Integer.valueOf(rows.elementAt(i));

    Arrays.sort(sorted, new Comparator()
    {
      public int compare(Object a, Object b)
      {
        return collator.compare(_getName(a), _getName(b));
      }

      private String _getName(Object row)
      {
        Object name = model.getData(COLUMN_DISPLAY_NAME, ((Integer)row).intValue());
        return (name == null) ? "" : name.toString();
      }
    });

    for (int i = 0; i < sorted.length; i++)
      rows.setElementAt(sorted[i].intValue(), i);
  }

  // Listens to exactly the given sub-models.
  private void _listenTo(Vector subModels)
  {
    for (int i = 0; i < _subModels.size(); i++)
    {
      PropertyModel model = (PropertyModel)_subModels.elementAt(i);

      if (!subModels.contains(model))
        model.removeTableModelListener(_listener);
    }

    for (int i = 0; i < subModels.size(); i++)
    {
      PropertyModel model = (PropertyModel)subModels.elementAt(i);

      if (!_subModels.contains(model))
        model.addTableModelListener(_listener);
    }

    _subModels = subModels;
  }

  private static PropertyExpansionState[] _getStates(Expansion expansion)
  {
    PropertyExpansionState[] states =
      new PropertyExpansionState[expansion._ids.size()];

    for (int i = 0; i < states.length; i++)
      states[i] = new PropertyExpansionState(
                    expansion._ids.elementAt(i),
                    _getStates((Expansion)expansion._children.elementAt(i)));

    return states;
  }

  private static void _setStates(
    Expansion                expansion,
    PropertyExpansionState[] states)
  {
    if (states == null)
      return;

    for (int i = 0; i < states.length; i++)
    {
      Expansion child = new Expansion();
      expansion.put(states[i].getPropertyID(), child);
      _setStates(child, states[i].getExpandedProperties());
    }
  }

  /**
   * The expanded properties of one model, by property ID.  The root stands
   * for the filtered model; each child for the sub-model of an expanded
   * property, found again on every rebuild.
   */
  private static final class Expansion
  {
    // Sets the child of a property; a property set again keeps its place.
    void put(Object id, Expansion child)
    {
      int i = _ids.indexOf(id);

      if (i >= 0)
        _children.setElementAt(child, i);
      else
      {
        _ids.addElement(id);
        _children.addElement(child);
      }
    }

    PropertyModel _model;
    final Vector  _ids = new Vector();
    final Vector  _children = new Vector();
  }

  /**
   * The row map: for each row its owner (the Expansion of the model holding
   * a property row, or the PropertyGroup of a group row), its row in that
   * model (-1 for a group row), its level and its top-level row.
   */
  private static final class Rows
  {
    void add(Object owner, int index, int level, int top)
    {
      _owners.addElement(owner);
      _indices.addElement(index);
      _levels.addElement(level);
      _tops.addElement(top);
    }

    int size()
    {
      return _indices.size();
    }

    // Returns the model of a property row, or null for a group row.
    PropertyModel model(int row)
    {
      Object owner = _owners.elementAt(row);
      return (owner instanceof Expansion) ? ((Expansion)owner)._model : null;
    }

    boolean same(int row, Rows other, int otherRow)
    {
      return _owners.elementAt(row).equals(other._owners.elementAt(otherRow)) &&
             (_indices.elementAt(row) == other._indices.elementAt(otherRow)) &&
             (_levels.elementAt(row) == other._levels.elementAt(otherRow));
    }

    final Vector    _owners  = new Vector();
    final IntVector _indices = new IntVector();
    final IntVector _levels  = new IntVector();
    final IntVector _tops    = new IntVector();
  }

  // Follows the filtered model and the expanded sub-models.
  private final class Listener implements TableModelListener, PropertyChangeListener
  {
    public void tableChanged(TableModelEvent e)
    {
      if ((e.getSource() == _model) &&
          (e.getFirstRow() == TableModelEvent.HEADER_ROW))
      {
        _updateColumns();
        _rows = _buildRows();
        fireTableStructureChanged();
      }
      else
      {
        _rebuild(true);
      }
    }

    public void propertyChange(PropertyChangeEvent e)
    {
      if (PROPERTY_DISPLAY_NAME.equals(e.getPropertyName()))
        firePropertyChanged(PROPERTY_DISPLAY_NAME, e.getOldValue(),
                            e.getNewValue());
    }
  }

  private static final int _CATEGORIZED = 2;

  private final PropertyModel _model;
  private final Listener      _listener = new Listener();
  private final Expansion     _root = new Expansion();

  private Object[] _columns;
  private int      _levelColumn;
  private Rows     _rows;

  private Vector _groups = new Vector();
  private Vector _subModels = new Vector();

  // Group expansion: the state of all groups but _otherGroups, which have
  // the other state.
  private boolean _groupsExpanded = true;
  private Vector  _otherGroups = new Vector();

  // Column filters: column ID to { column ID, value, default value }.
  private final Hashtable _filters = new Hashtable();

  private int     _sortMode = _CATEGORIZED;
  private boolean _alphabetizeGroups;
  private boolean _readOnlyIncluded;
  private boolean _writeOnlyIncluded;
  private boolean _useIntersection;
}
