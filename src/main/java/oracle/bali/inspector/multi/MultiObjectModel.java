package oracle.bali.inspector.multi;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.BitSet;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import oracle.bali.inspector.PropertyModel;
import oracle.bali.share.Assert;

/**
 * Aggregates information from a model that shows properties
 * for a list of items
 *
 */
public class MultiObjectModel extends PropertyModel {
    /**
     * Creates a MultiObjectModel.
     */
    public MultiObjectModel() {
        // Column data is set to empty arrays first, because getColumnMapping returns _columnIDs
        // and _updateColumnMap reads the lengths of _columnIDs and _columnMap.
        _clearColumnData();
        _listener = new SelectionListenerImpl();
    }

    /**
     * Describes the columns in this model.
     */
    @Override
    public Object[] getColumnMapping() {
        return _columnIDs;
    }

    /**
     * Sets the SelectionModel for which properties should be displayed.
     *
     * @param newSelectionModel The model
     */
    public void setSelectionModel(SelectionModel newSelectionModel) {
        // Setting the same model again does nothing, so listeners are never registered twice on it
        // or its items.
        if (_selectionModel != newSelectionModel) {
            if (_selectionModel != null) {
                // Detach from the old model and each of its items before the swap, so their later
                // events no longer reach this model.
                _selectionModel.removeSelectionListener(_listener);
                _listener.__updateModelListeners(_selectionModel, false);
            }

            _selectionModel = newSelectionModel;

            if (newSelectionModel != null) {
                newSelectionModel.addSelectionListener(_listener);
                // Listeners are attached and the locale is forwarded before the rebuild, so later
                // changes in any item invalidate the caches.
                _listener.__updateModelListeners(newSelectionModel, true);
                _updateProperties();
            } else {
                _clearColumnData();
            }
        }
    }

    /**
     * Gets the SelectionModel for which properties should be displayed.
     *
     * @return The model
     */
    public SelectionModel getSelectionModel() {
        return _selectionModel;
    }

    /**
     * Returns the display name for this MultiObjectModel.
     * If there is only one object represented in this model,
     * then the display name of that object will be returned.
     * If there is more than one object represented, then
     * "Multiple" is returned.  If there are no objects, then
     * null is returned.
     *
     * @return The display name
     */
    @Override
    public String getTargetDisplayName() {
        if (_selectionModel != null) {
            int numTargets = _selectionModel.getSelectedItemCount();

            if (numTargets > 0) {
                if (numTargets == 1) {
                    // _primaryModel is the first selected item as of the last _updateProperties.
                    return _primaryModel.getTargetDisplayName();
                } else {
                    return _getTranslatedString(_KEY_MULTIPLE);
                }
            }
        }

        return null;
    }

    /**
     * Sets the locale for this model.
     *
     * @param locale the Locale for this model
     */
    @Override
    public void setLocale(Locale locale) {
        super.setLocale(locale);

        if (_selectionModel != null) {
            int numTargets = _selectionModel.getSelectedItemCount();

            for (int i = 0; i < numTargets; i++) {
                PropertyModel child =
                    (PropertyModel)_selectionModel.getSelectedItem(i);

                child.setLocale(locale);
            }

            if (numTargets > 1) {
                // Only the "Multiple" text depends on this model's locale. With one item, the
                // child's own name change is forwarded through _fireDisplayChange.
                firePropertyChanged("targetDisplayName", null,
                                    _getTranslatedString(_KEY_MULTIPLE));
            }
        }
    }

    /**
     * Returns the number of rows in this model.
     *
     * @return The row count
     */
    public int getRowCount() {
        if (_properties != null) {
            return _properties.size();
        }

        return 0;
    }

    /**
     * Returns whether or not the data for the cell at the specified
     * column and row index is <em>in conflict</em> with the values
     * in that cell for the other selected items, that is, whether
     * not all of the selected items have the same value for the
     * specified cell in this table model.
     *
     * If a particular table has only one selected item, or all of
     * the selected items happen to have the same value, then this
     * method will return <code>false</code> for all columns and
     * rows.<br>
     *
     * @param columnIndex      The column index for which data is to be retrieved
     * @param rowIndex         The row index for which data is to be retrieved
     */
    public boolean isDataConflicting(int columnIndex, int rowIndex) {
        // first force the data to be read
        _getValue(columnIndex, rowIndex);

        // check whether we've cached a conflict
        int bit = columnIndex + (getColumnCount() * rowIndex);
        // Flags are keyed as column + columnCount * row. With 3 columns, cell (column 1, row 2) is
        // bit 7. The read above sets or clears the flag each time a cell is merged; cached reads
        // leave the flags as they are.
        boolean conflicting = _getConflictFlags().get(bit);

        if (conflicting) {
            return true;
        }

        // as a backup measure, check the model itself
        SelectionModel model = getSelectionModel();

        if (model != null) {
            int modelCount = model.getSelectedItemCount();

            for (int i = 0; i < modelCount; i++) {
                PropertyModel child = (PropertyModel)
                                      model.getSelectedItem(i);

                // rowIndex is in this model's row space but is passed to each child as its own
                // row. Rows past a child's row count are skipped.
                if ((rowIndex < child.getRowCount()) &&
                    child.isDataConflicting(columnIndex, rowIndex)) {
                    return true;
                }
            }

            return false;
        }

        return false;
    }

    /**
     * Returns the value for the cell specified cell in this table model.
     *
     * @param rowIndex         The row index for which data is to be retrieved
     * @param columnIndex      The column index for which data is to be retrieved
     */
    public Object getValueAt(int rowIndex, int columnIndex) {
        return _getValue(columnIndex, rowIndex);
    }

    /**
     * Sets the data for the cell at the specified column and row index.
     *
     * @param data             The new value for the cell
     * @param rowIndex         The row index for which data is to be set
     * @param columnIndex      The column index for which data is to be set
     */
    public void setValueAt(Object data, int rowIndex, int columnIndex) {
        if (_selectionModel == null) {
            return;
        }

        // Evaluate the cached conflict flags
        // for this row (if we're resetting the value,
        // then by definition this row cannot be in a conflicted state)
        _getConflictFlags().clear(columnIndex + (getColumnCount() * rowIndex));

        // The row must be below getRowCount, or the Vector throws ArrayIndexOutOfBoundsException.
        Object propertyID = _properties.elementAt(rowIndex);
        int numModels = _selectionModel.getSelectedItemCount();

        // Set the property values in forward index order, so the value
        // for the first item in the selection model is set first.
        for (int i = 0; i < numModels; i++) {
            PropertyModel currModel =
                (PropertyModel)_selectionModel.getSelectedItem(i);

            try {
                // The column is translated into the item's own column index, which is -1 when the
                // item lacks that column.
                currModel.setPropertyByID(_columnMap[i][columnIndex],
                                          propertyID, data);
            }

            // Propagate ThreadDeath so we don't interfere with the
            // Thread.stop() mechanism.
            catch (ThreadDeath td) {
                throw td;
            }

            catch (Throwable t) {
                // Any failure other than ThreadDeath is handed on with the row's display name and
                // the rejected value. Items earlier in the selection already hold the new value by
                // then.
                throwIllegalArgumentException(t,
                                              getPropertyDisplayName(rowIndex,
                                                                     getLocale()),
                                              data);
            }
        }

        // Setting the property may have changed the row count, so only
        // invalidate the cell if the row still exists.
        if (rowIndex < getRowCount()) {
            // For the value column, this also invalidates the matching display value cell.
            _invalidateCell(columnIndex, rowIndex);
        }
    }

    /**
     * Gets the value for the specified property.
     *
     * @param columnIndex      The column index for which data is to be retrieved
     * @param propertyID       The propertyID for which data is to be retrieved
     */
    public Object getPropertyByID(int columnIndex,
                                  Object propertyID) {
        int rowIndex = _getRowIndex(propertyID);

        if (rowIndex != -1) {
            return getValueAt(rowIndex, columnIndex);
        }

        // Unknown IDs give DOES_NOT_EXIST rather than null, so null stays a legal property value.
        return DOES_NOT_EXIST;
    }

    /**
     * Sets the value for the specified property.
     *
     * @param columnIndex      The column index for which data is to be set
     * @param propertyID       The propertyID for which data is to be set
     * @param data             The new value for the cell
     */
    public void setPropertyByID(int columnIndex,
                                Object propertyID,
                                Object data) throws Exception {
        int rowIndex = _getRowIndex(propertyID);

        if (rowIndex != -1) {
            // Unknown IDs are ignored without an error.
            setValueAt(data, rowIndex, columnIndex);
        }
    }

    /**
     * Gets an Enumeration which contains the IDs defined by this Model.
     *
     * @return An Enumeration
     */
    public Enumeration getPropertyIDs() {
        return _properties.elements();
    }

    /**
     * Invalidates the property data for the value column of this model so
     * that it will be fetched again.
     */
    @Override
    public void invalidateValueData() {
        _invalidateColumn(COLUMN_VALUE);

        // Update all the children
        SelectionModel model = getSelectionModel();

        if (model != null) {
            int modelCount = model.getSelectedItemCount();

            for (int i = 0; i < modelCount; i++) {
                PropertyModel child = (PropertyModel)
                                      model.getSelectedItem(i);

                child.invalidateValueData();
            }
        }
    }

    /**
     * Indicates whether or not the property specified by the given row
     * index is valid for <em>all</em> of the items being inspected.
     * Returns <code>true</code> if the property is common to each of
     * the selected items, and <code>false</code> otherwise.
     *
     * @return whether or not the property is valid for all items
     *         being inspected
     */
    public boolean isPropertyCommon(int rowIndex) {
        // Since _commonProperties is cached when we derive the
        // property IDs for the model, we can use it if it's
        // available
        if (_commonProperties != null) {
            // Bits exist only for the primary item's rows. Rows added from other items have clear
            // bits and so report not common.
            if (!_commonProperties.get(rowIndex)) {
                return false;
            }
        }

        // Since this model was derived from a list of
        // selected items, we check to see if the sub models
        // of those items indicate only partial failure.
        SelectionModel model = getSelectionModel();

        if (model != null) {
            int modelCount = model.getSelectedItemCount();

            for (int i = 0; i < modelCount; i++) {
                PropertyModel child = (PropertyModel)
                                      model.getSelectedItem(i);

                // Each child is asked with the same row index, in its own row space.
                if (!child.isPropertyCommon(rowIndex)) {
                    return false;
                }
            }

            return true;
        }

        return true;
    }

    /**
     * Should be called when it is no longer needed.
     * Disposes the models of the selected items and detaches
     * from the selection model.
     */
    @Override
    public void dispose() {
        super.dispose();

        SelectionModel model = getSelectionModel();

        if (model != null) {
            int modelCount = model.getSelectedItemCount();

            for (int i = 0; i < modelCount; i++) {
                PropertyModel child = (PropertyModel)
                                      model.getSelectedItem(i);

                // Children are disposed while still registered; setSelectionModel(null) below then
                // removes the listeners and clears the columns.
                child.dispose();
            }
        }

        setSelectionModel(null);
    }

    /**
     * Returns true if the cell at <code>row</code> and
     * <code>col</code> is editable in any of the selected items.
     * Otherwise, setValueAt on the cell will not change the value
     * of that cell.
     *
     * @param row the row whose value is to be looked up
     * @param col the column whose value is to be looked up
     * @return true if the cell is editable
     * @see #setValueAt
     */
    public boolean isCellEditable(int row, int col) {
        boolean editable = false;

        if (_selectionModel != null) {
            int numTargets = _selectionModel.getSelectedItemCount();

            for (int i = 0; i < numTargets; i++) {
                PropertyModel child = (PropertyModel)
                                      _selectionModel.getSelectedItem(i);

                // A cell is editable if any item allows it. With no items the result is false.
                editable |= child.isCellEditable(row, col);
            }

            return editable;
        }

        return editable;
    }

    /**
     * Override from PropertyModel to pass the request on to all
     * of our objects.
     */
    public boolean isSettable(Object oldValue, Object newValue) {
        boolean settable = false;

        if (_selectionModel != null) {
            int numTargets = _selectionModel.getSelectedItemCount();

            for (int i = 0; i < numTargets; i++) {
                PropertyModel child = (PropertyModel)
                                      _selectionModel.getSelectedItem(i);

                // Settable if any item accepts the change; false with no items.
                settable |= child.isSettable(oldValue, newValue);
            }

            return settable;
        }

        return settable;
    }

    /**
     * Acquires the lock so that the model's objects values can be read
     * in a thread-safe way.  Threads should call <code>startRead()</code>
     * before accessing values of any of the model's objects.
     */
    @Override
    public void startRead() {
        // This model's lock is taken before the children's. Every startRead must be paired with
        // stopRead, which releases in the same forward order.
        super.startRead();

        if (_selectionModel != null) {
            int numTargets = _selectionModel.getSelectedItemCount();

            for (int i = 0; i < numTargets; i++) {
                PropertyModel child = (PropertyModel)
                                      _selectionModel.getSelectedItem(i);

                child.startRead();
            }
        }
    }

    /**
     * Releases the lock acquired by <code>startRead()</code>.
     */
    @Override
    public void stopRead() {
        super.stopRead();

        if (_selectionModel != null) {
            int numTargets = _selectionModel.getSelectedItemCount();

            for (int i = 0; i < numTargets; i++) {
                PropertyModel child = (PropertyModel)
                                      _selectionModel.getSelectedItem(i);

                child.stopRead();
            }
        }
    }

    private String _getTranslatedString(String key) {
        // A missing key makes getString throw MissingResourceException.
        ResourceBundle b = ResourceBundle.getBundle(
                               "oracle.bali.inspector.resource.InspectorBundle",
                               getLocale());

        return b.getString(key);
    }

    private void _invalidateColumn(Object columnID) {
        _invalidateColumn(getColumnIndex(columnID));
    }

    private void _invalidateColumn(int columnIndex) {
        // -1 means the column is absent, and then no event is fired.
        if (columnIndex != -1) {
            Object[][] mergedValues = _mergedValues;
            int numRows = getRowCount();

            if (mergedValues != null) {
                for (int y = 0; y < numRows; y++) {
                    mergedValues[columnIndex][y] = _UNINITIALIZED_VALUE;
                }
            }

            // Tell listeners cells in the column have changed.
            fireTableChanged(new TableModelEvent(this, 0, numRows - 1, columnIndex));

            // Invalidate the display value column if necessary
            if (columnIndex == _valueColumnIndex) {
                int displayValueIndex = _displayValueColumnIndex;

                if (displayValueIndex != -1) {
                    // The display value column is derived from the value column, so it must be
                    // refetched too.
                    _invalidateColumn(displayValueIndex);
                }
            }
        }
    }

    private void _invalidateRow(int rowIndex) {
        if (rowIndex != -1) {
            Object[][] mergedValues = _mergedValues;

            if (mergedValues == null) {
                return;
            }

            int numColumns = getColumnCount();

            for (int x = 0; x < numColumns; x++) {
                // The cache is laid out [column][row].
                mergedValues[x][rowIndex] = _UNINITIALIZED_VALUE;
            }

            fireTableRowsUpdated(rowIndex, rowIndex);
        }
    }

    private void _invalidateCell(int columnIndex, int rowIndex) {
        if ((columnIndex == -1) || (rowIndex == -1)) {
            return;
        }

        if (_mergedValues != null) {
            _mergedValues[columnIndex][rowIndex] = _UNINITIALIZED_VALUE;
        }

        // The cell event is fired only for a row that still exists.
        if (rowIndex < getRowCount()) {
            fireTableCellUpdated(rowIndex, columnIndex);
        }

        // Invalidate the display value column if necessary
        if (columnIndex == _valueColumnIndex) {
            int displayValueIndex = _displayValueColumnIndex;

            if (displayValueIndex != -1) {
                _invalidateCell(displayValueIndex, rowIndex);
            }
        }
    }

    private BitSet _getConflictFlags() {
        if (_conflictFlags == null) {
            // Bit positions depend on the column count, so _updateProperties discards this set
            // whenever rows or columns may change.
            _conflictFlags = new BitSet(getColumnCount() * getRowCount());
        }

        return _conflictFlags;
    }

    /**
     * Merges one cell across all selected items and caches it. The value comes from the primary
     * item. An item reporting DOES_NOT_EXIST is ignored, except that a primary DOES_NOT_EXIST is
     * replaced by the next value seen. The first unequal value sets the conflict flag and stops
     * the scan, and the value seen so far is kept. Values "a", "a", "b" cache "a" with the flag
     * set; DOES_NOT_EXIST, "x", "x" cache "x" with no conflict.
     */
    private Object _getValue(int columnIndex, int rowIndex) {
        Object[][] mergedValues = _mergedValues;

        // Initialize the cache if necessary
        if (mergedValues == null) {
            int numColumns = getColumnCount();
            int numRows = getRowCount();
            // The cache is sized at first read; invalidation keeps its size, and only
            // _updateProperties drops it.
            mergedValues = new Object[numColumns][numRows];

            // Initialize values to _UNINITIALIZED_VALUE
            for (int i = 0; i < numRows; i++) {
                for (int j = 0; j < numColumns; j++) {
                    mergedValues[j][i] = _UNINITIALIZED_VALUE;
                }
            }

            _mergedValues = mergedValues;
        }

        int numColumns = getColumnCount();
        int numRows = getRowCount();

        if ((columnIndex < 0) || (columnIndex >= numColumns) ||
            (rowIndex < 0) || (rowIndex >= numRows)) {
            Assert.assertion(false,
                             "Invalid cell [" + columnIndex + "," + rowIndex +
                             "] out of " + numColumns + " cols and " + numRows +
                             "rows");
        }

        Object value = _mergedValues[columnIndex][rowIndex];

        // Value hasn't been read since it last changed, or ever.
        if (value == _UNINITIALIZED_VALUE) {
            // The cell is merged anew, so an earlier conflict no longer counts.
            _getConflictFlags().clear(columnIndex + (getColumnCount() * rowIndex));

            // A cached miss needs a selection model with at least one item, which any row existing
            // implies.
            int numModels = _selectionModel.getSelectedItemCount();

            Object propertyID = _properties.elementAt(rowIndex);
            value =
                _primaryModel.getPropertyByID(_columnMap[0][columnIndex],
                                              propertyID);

            // If there's only one model then we're done.
            // Otherwise compare the value in each model and if there is
            // no difference, then it *is* the value.
            for (int i = 1; i < numModels; i++) {
                PropertyModel currModel =
                    (PropertyModel)_selectionModel.getSelectedItem(i);

                Object newValue =
                    currModel.getPropertyByID(_columnMap[i][columnIndex],
                                              propertyID);

                // If the models return different values, we have to take a
                // closer look
                if (newValue != value) {
                    if (value == PropertyModel.DOES_NOT_EXIST) { // if the old
                                                                 // value was
                                                                 // "does not
                                                                 // exist" then
                                                                 // just take
                                                                 // the new one
                        value = newValue;
                    } else if (newValue != PropertyModel.DOES_NOT_EXIST) {
                        // a conflict unless their 'equals' returns true
                        if ((newValue == null) ||
                            (!newValue.equals(value))) {
                            _getConflictFlags().set(columnIndex +
                                                    (getColumnCount() *
                                                     rowIndex));

                            break;
                        }
                    }
                }
            }

            _mergedValues[columnIndex][rowIndex] = value;
        }

        return value;
    }

    // Called when the selection model changes.  Rebuilds the merged
    // column list and the per-model column map, and returns whether
    // the columns have changed.
    private boolean _updateColumnMap() {
        // Merged columns are the primary item's columns in its order, then columns first seen in
        // later items, compared with equals. Primary [Name, Value] and second [Value, Type] give
        // [Name, Value, Type].
        int numOldColumns = _columnIDs.length;
        int numModels = _selectionModel.getSelectedItemCount();

        if (numModels > 0) {
            PropertyModel primary = (PropertyModel)_selectionModel.getSelectedItem(0);
            Object[] primaryColumnIDs = primary.getColumnMapping();
            int numPrimaryColumns = primaryColumnIDs.length;

            Vector columnVector = new Vector(numModels);

            for (int i = 0; i < numPrimaryColumns; i++) {
                columnVector.addElement(primaryColumnIDs[i]);
            }

            // Build a list of columns
            for (int i = 1; i < numModels; i++) {
                PropertyModel currModel =
                    (PropertyModel)_selectionModel.getSelectedItem(i);

                Object[] currColumnIDs = currModel.getColumnMapping();
                int numColumns = currColumnIDs.length;

                for (int j = 0; j < numColumns; j++) {
                    Object currColumnID = currColumnIDs[j];

                    // Column not found in vector, add it
                    if (columnVector.indexOf(currColumnID) == -1) {
                        columnVector.addElement(currColumnID);
                    }
                }
            }

            // See if columns have changed.
            boolean columnsChanged = true;
            Object[] newColumnIDs;
            int numNewColumns = columnVector.size();
            boolean numColumnsChanged = (numOldColumns != numNewColumns);

            // If the number of columns has changed, no need to do any
            // more work.
            // This model is going to be in a completely different state
            if (!numColumnsChanged) {
                // The old array is reused. copyInto below rewrites it with the vector's contents.
                newColumnIDs = _columnIDs;

                // Scan the vector's contents to verify that they're the
                // same as the old column IDs.
                int i;

                // Columns are compared position by position, so the same columns in a new order
                // count as changed.
                for (i = 0; i < numOldColumns; i++) {
                    // Column is different.
                    if (!_columnIDs[i].equals(columnVector.elementAt(i))) {
                        _columnIDs = null;
                        break;
                    }
                }

                columnsChanged = (i != numOldColumns);
            } else {
                newColumnIDs = new Object[numNewColumns];
            }

            // Store off the results
            columnVector.copyInto(newColumnIDs);
            _columnIDs = newColumnIDs;

            // Now we know if the columns have changed or not.  We can
            // build the column map.
            int numOldModels = _columnMap.length;
            int[][] newColumnMap;

            // Reuse an old map if possible.  If not, we need the extra
            // array of indices to store it.
            if (numOldModels == numModels) {
                newColumnMap = _columnMap;
            } else {
                newColumnMap = new int[numModels][];
            }

            // Reuse the old array entries if the number of columns
            // hasn't changed.
            for (int i = 0; i < numModels; i++) {
                int[] currColumnMap;

                // Reuse old array if possible.
                if (numColumnsChanged || (i >= numOldModels)) {
                    // A new map is made when the column count changed or the item has no old
                    // entry. Otherwise the old array is overwritten in place.
                    currColumnMap = new int[numNewColumns];
                } else {
                    currColumnMap = _columnMap[i];
                }

                // Get the current model and create the map.
                PropertyModel currModel =
                    (PropertyModel)_selectionModel.getSelectedItem(i);
                Object[] currColumnIDs = currModel.getColumnMapping();
                int currNumColumns = currColumnIDs.length;

                for (int j = 0; j < numNewColumns; j++) {
                    Object currColumnID = newColumnIDs[j];
                    int k;

                    // Matching here is by reference, and -1 marks a column the item lacks. New
                    // [Name, Value, Type] against an item's [Value] gives [-1, 0, -1].
                    for (k = 0;
                         (k < currNumColumns) && (currColumnID != currColumnIDs[k]);
                         k++) {
                        ;
                    }

                    currColumnMap[j] = ((k < currNumColumns) ? k : -1);
                }

                // Save off current map in case it's new.
                newColumnMap[i] = currColumnMap;
            }

            // Save off new column map.
            _columnMap = newColumnMap;

            if (columnsChanged) {
                // The value and display value indices are recomputed only when the columns
                // changed.
                _updateCachedIndices();
            }

            return columnsChanged;
        } else {
            // With no items the columns become empty, and a change is reported only if columns
            // existed before.
            _clearColumnData();

            // If old number of columns was greater than 0,
            // then we need to return true.
            return (numOldColumns != 0);
        }
    }

    private int _getRowIndex(Object propertyID) {
        // Linear search using equals. Gives -1 for an unknown ID.
        int rowIndex = _properties.indexOf(propertyID);

        if (rowIndex != -1) {
            return rowIndex;
        }

        return -1;
    }

    /**
     * Row order is the primary item's properties in its order, then each later item's unseen
     * properties. Within one later item, the order follows Hashtable enumeration, not the item's
     * own order. Primary [a, b], second [b, c] and third [c, d] give a, b, c, d, with neither a
     * nor b common.
     */
    private synchronized void _updateProperties() {
        // Clear cached information
        _mergedValues = null;
        _conflictFlags = null;
        _commonProperties = null;

        PropertyModel newPrimary = null;
        Vector properties = null;
        PropertyModel oldPrimary = _primaryModel;

        // Search through all the models to find the properties.
        // Step one is to take the primary model's properties and
        // record which of them are common to all models.
        // Step two is to add the remaining properties of the
        // other models.
        int numModels = _selectionModel.getSelectedItemCount();

        if (numModels > 0) {
            // Per-model tables whose keys are the property IDs
            // of that model.
            Hashtable[] modelProperties = null;

            if (numModels > 1) {
                // The 0th entry is unused on purpose
                modelProperties = new Hashtable[numModels];

                for (int i = 1; i < numModels; i++) {
                    PropertyModel currModel =
                        (PropertyModel)_selectionModel.getSelectedItem(i);

                    // Each item's read lock is held only while its IDs are listed.
                    currModel.startRead();

                    try {
                        modelProperties[i] =
                                _makeIDHashTable(currModel.getPropertyIDs());
                    } finally {
                        currModel.stopRead();
                    }
                }
            }

            newPrimary = (PropertyModel)_selectionModel.getSelectedItem(0);

            int numPrimaryProperties = newPrimary.getRowCount();
            properties = new Vector(numPrimaryProperties);

            BitSet commonProperties = new BitSet(numPrimaryProperties);

            newPrimary.startRead();

            try {
                for (int i = 0; i < numPrimaryProperties;) {
                    boolean isCommon = true;
                    Object currKey = newPrimary.getPropertyID(i);

                    properties.addElement(currKey);

                    // The primary object's properties come first; remove
                    // each of them from the other models so that they
                    // are not added twice.
                    for (int j = 1; j < numModels; j++) {
                        // remove both tests membership and keeps step two from adding the ID
                        // again. A null ID makes Hashtable throw NullPointerException.
                        Object currObject =
                            modelProperties[j].remove(currKey);

                        // The property exists in this object.
                        // Keep compare to true.
                        isCommon &= (currObject != null);
                    }

                    if (isCommon) {
                        commonProperties.set(i);
                    }

                    i++;
                }
            } finally {
                newPrimary.stopRead();
            }

            // A bit is set only for primary rows present in every item. With one item, all rows
            // are common.
            _commonProperties = commonProperties;

            // For each subsequent item in the list, add any properties
            // not seen previously.
            for (int i = 1; i < numModels; i++) {
                Enumeration keys = modelProperties[i].keys();

                while (keys.hasMoreElements()) {
                    Object currKey = keys.nextElement();
                    properties.addElement(currKey);

                    for (int j = i + 1; j < numModels; j++) {
                        // Later items drop the ID too, so each property becomes exactly one row.
                        modelProperties[j].remove(currKey);
                    }
                }
            }
        }

        // With no items, both become null and getRowCount returns 0.
        _properties = properties;
        _primaryModel = newPrimary;

        // Update column info
        _updateColumnMap();

        // Always report a structure change so that the inspector
        // re-initializes its columns.
        fireTableStructureChanged();
        // Fired after the structure change, so listeners re-read cells against the new columns.
        fireTableDataChanged();

        // Fired only when the first item changes. A change from one item to two that keeps the
        // same first item fires nothing here.
        if (newPrimary != oldPrimary) {
            Object oldValue = (oldPrimary != null) ?
                              oldPrimary.getTargetDisplayName() : null;

            Object newValue = (newPrimary != null) ?
                              newPrimary.getTargetDisplayName() : null;

            firePropertyChanged("targetDisplayName", oldValue, newValue);
        }
    }

    private void _fireDisplayChange(String oldValue, String newValue) {
        // Only forward the child's display name when exactly one
        // item is selected
        if ((_selectionModel != null) &&
            (_selectionModel.getSelectedItemCount() == 1)) {
            // With several items the shown name stays "Multiple", so a child's name change is
            // dropped.
            firePropertyChanged("targetDisplayName", oldValue, newValue);
        }
    }

    // Inner class to represent a global SelectionListener,
    // and a TableModelListener on each model.
    // Make it an inner class so that it has access to the
    // outer class' private members.
    private class SelectionListenerImpl implements SelectionListener,
                    TableModelListener,
                    PropertyChangeListener {
        public SelectionListenerImpl() {
        }

        public void propertyChange(PropertyChangeEvent e) {
            if ("targetDisplayName".equals(e.getPropertyName())) {
                _fireDisplayChange((String)e.getOldValue(),
                                   (String)e.getNewValue());
            }
        }

        public void itemsAdded(SelectionEvent event) {
            // Listeners are attached to the new items before the rebuild reads them.
            _updateListeners(event, true);
            _updateProperties();
        }

        public void itemsRemoving(SelectionEvent event) {
            // Listeners are removed while the items are still in the selection model, so their
            // indices still resolve. The rebuild waits for itemsRemoved.
            _updateListeners(event, false);
        }

        public void itemsRemoved(SelectionEvent event) {
            _updateProperties();
        }

        public void tableChanged(TableModelEvent e) {
            // Only an UPDATE with a bounded last row is handled cell by cell. A last row of
            // Integer.MAX_VALUE means all rows and leads to a full rebuild.
            int type = e.getType();

            // Optimize this case.
            if ((type == TableModelEvent.UPDATE) &&
                (e.getLastRow() != Integer.MAX_VALUE)) {
                // If row > -1, then we may have to invalidate individual
                // cells.  If row == -1, then we may have ONLY column data,
                // so we invalidate the rows.
                if (e.getColumn() == TableModelEvent.ALL_COLUMNS) {
                    _invalidateRows(e);
                } // A column value was changed
                else {
                    _invalidateCells(e);
                }
            } else {
                // Something about the structure of a table model has changed,
                // make sure we fire the same information out
                _updateProperties();
            }
        }

        private void _invalidateRows(TableModelEvent event) {
            // A first row of -1 means a whole-table change, which
            // is ignored here.
            if (event.getFirstRow() == -1) {
                return;
            }

            // Event rows are in the source item's row space and are mapped through the property
            // ID. IDs unknown here give -1, which _invalidateRow ignores.
            int startIndex = event.getFirstRow();
            int endIndex = event.getLastRow();
            PropertyModel model = (PropertyModel)event.getSource();

            for (int i = startIndex; i <= endIndex; i++) {
                // Get the property ID from the row in the model firing
                // the event, and then find the corresponding row index
                // in this aggregating model.
                Object propertyID = model.getPropertyID(i);
                int rowIndex = _getRowIndex(propertyID);
                _invalidateRow(rowIndex);
            }
        }

        private void _invalidateCells(TableModelEvent event) {
            PropertyModel model = (PropertyModel)event.getSource();
            int columnIndex = event.getColumn();
            int startRowIndex = event.getFirstRow();
            int endRowIndex = event.getLastRow();

            Object[] columnMapping = model.getColumnMapping();

            model.startRead();

            try {
                for (int j = startRowIndex; j <= endRowIndex; j++) {
                    // Get the property ID from the row in the model firing
                    // the event, and then find the corresponding row index
                    // in this aggregating model.
                    Object propertyID = model.getPropertyID(j);
                    int rowIndex = _getRowIndex(propertyID);
                    // The event column is in the source item's column space. Its column ID is
                    // mapped to this model's column index, which is -1 if absent.
                    _invalidateCell(getColumnIndex(columnMapping[columnIndex]),
                                    rowIndex);
                }
            } finally {
                model.stopRead();
            }
        }

        void __updateModelListeners(SelectionModel model,
                                    boolean addListeners) {
            // Applies to every item of the given model. Removal detaches the same two listeners
            // that addition attaches.
            int count = model.getSelectedItemCount();

            for (int i = 0; i < count; i++) {
                PropertyModel currModel =
                    (PropertyModel)model.getSelectedItem(i);

                if (addListeners) {
                    currModel.addTableModelListener(this);
                    currModel.addPropertyChangeListener(this);

                    // Forward our locale to all models
                    currModel.setLocale(getLocale());
                } else {
                    currModel.removePropertyChangeListener(this);
                    currModel.removeTableModelListener(this);
                }
            }
        }

        private void _updateListeners(SelectionEvent event,
                                      boolean addListeners) {
            SelectionModel model = event.getSelectionModel();
            int startIndex = event.getStartIndex();
            // The range is exclusive at the end. Start 2 with count 3 covers items 2, 3 and 4.
            int endIndex = startIndex + event.getItemCount();

            for (int i = startIndex; i < endIndex; i++) {
                PropertyModel currModel =
                    (PropertyModel)model.getSelectedItem(i);

                if (addListeners) {
                    currModel.addTableModelListener(this);
                    currModel.addPropertyChangeListener(this);

                    // Forward our locale to all models
                    currModel.setLocale(getLocale());
                } else {
                    currModel.removePropertyChangeListener(this);
                    currModel.removeTableModelListener(this);
                }
            }
        }
    }

    private void _clearColumnData() {
        // Empty arrays rather than null, so their lengths can always be read.
        _columnIDs = new Object[0];
        _columnMap = new int[0][0];
        _updateCachedIndices();
    }

    // Converts the Enumeration to a Hashtable such that the elements
    // are the keys, and each value is _UNINITIALIZED_VALUE.
    private Hashtable _makeIDHashTable(Enumeration propertyIDs) {
        Hashtable idHashTable = new Hashtable();

        // Copy the elements of the enumeration into the keys of
        // the hashtable; only the keys are of interest.
        while (propertyIDs.hasMoreElements()) {
            Object currPropertyID = propertyIDs.nextElement();
            // The value has to be non-null, because Hashtable rejects null values and a non-null
            // result of remove is what signals presence.
            idHashTable.put(currPropertyID, _UNINITIALIZED_VALUE);
        }

        return idHashTable;
    }

    private void _updateCachedIndices() {
        _valueColumnIndex = getColumnIndex(COLUMN_VALUE);
        _displayValueColumnIndex = getColumnIndex(COLUMN_DISPLAY_VALUE);
    }

    // Constants
    private static final Object _UNINITIALIZED_VALUE = new Object();
    private static final String _KEY_MULTIPLE = "MULTIPLE";

    // Non-transient helper member variables
    private SelectionModel _selectionModel;

    // This is effectively a cache so we don't have to
    // recheck this every time.
    private BitSet _commonProperties;

    // Transient member variables
    private transient int _valueColumnIndex;
    private transient int _displayValueColumnIndex;
    private transient PropertyModel _primaryModel;
    private transient SelectionListenerImpl _listener;
    /**
     * Merged cell values laid out [column][row], holding _UNINITIALIZED_VALUE until read.
     */
    private transient Object[][] _mergedValues;
    private transient Vector _properties;
    private transient Object[] _columnIDs;
    /**
     * _columnMap[i][c] is item i's own index for merged column c, or -1.
     */
    private transient int[][] _columnMap;
    /**
     * Conflict bits keyed column + columnCount * row, created lazily.
     */
    private transient BitSet _conflictFlags;
}
