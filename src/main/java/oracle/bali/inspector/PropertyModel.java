package oracle.bali.inspector;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.lang.reflect.Constructor;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.table.AbstractTableModel;

/**
 * PropertyModel specifies a base model for arbitrary property listings that
 * presentsa property as a homogeneous collection of objects that have an array
 * of common keys and values.  <br>
 * <br>
 * Conceptually, each property is represented as a row of values.  The data of
 * each property value in a single row is accessible by its corresponding keys
 * that have a one to one correspondence with other rows.  <br>
 * <br>
 * The PropertyModel contains methods that specify THE MINIMUM interface to retrieve
 * all properties and their values.  While this minimal interface does not
 * include all possible property information, the PropertyModel defines a set
 * default keys and their expected values that all PropertyModel implementations
 * should be able to retrieve. <b>All PropertyModel implementations should make
 * these required properties available by implementing the methods:
 * getColummnindex() and getValueAt()</b>.  <br>
 * <br>
 * 1) COLUMN_DISPLAY_NAME - a String that identifies the localizable display name
 * of the property <br>
 * 2) COLUMN_NAME - a String that identifies the non-localizable display name
 * of the property <br> 
 * 3) COLUMN_VALUE - an Object that represents the property value <br>
 * 4) COLUMN_VALUE_CLASS - the class of the value stored for the property.  For
 * example, if the property value <b><code>Color(0,0,1)</code></b> represents
 * the color <b><u>blue</u></b>, then the COLUMN_VALUE_CLASS
 * for this property is <b><code>String</code></b>.  The COLUMN_VALUE_CLASS of
 * the property is unrelated to the actual "data class" of the property.
 * <br>
 * 6) COLUMN_IS_HIDDEN - a boolean value that determines whether the property
 * is hidden.<br>
 * 7) COLUMN_IS_EXPERT - a boolean value that determines whether the property
 * is an expert property.  Note that IS_HIDDEN and EXPERT are not mutually
 * exclusive.<br>
 * 8) COLUMN_DESCRIPTION - a String giving the localized description of the
 * property<br>
 * 9) COLUMN_EDITOR_FACTORY - an Object that identifies the EditorFactory to
 * use when rendering/editing the value<br>
 * 10) COLUMN_ID - a unique object identifier of the property.  ID objects must
 * be unique across all properties in the model.<br>
 * 11) COLUMN_GROUP - an object representing the group of a property<br>
 * 12) COLUMN_LEVEL - an object representing the level of detail at which to
 * display the property<br>
 * 13) COLUMN_MODEL - an object representing a PropertyModel that can be used
 * as the source model for displaying a drillable property <br>
 * 14) COLUMN_IS_DRILLABLE - a boolean that determines whether a property's
 * value should be rendered as drillable.  If TRUE, the PropertyInspector
 * assumes that the value data for this property is safe to call 
 * getPropertyModel() on. <br>
 *<br>
 * The minimum interface is sufficient for rendering out the property data
 * in a table whose COLUMNS are named according to the property keys.
 * (ie. the header value for the name column would be "Name" and the values
 * in that column would have a one to one mapping with the "Name" COLUMN value
 * of a corresponding property in another row. <br>
 */
public abstract class PropertyModel extends AbstractTableModel
{
  /**
   * Register to receive notification when a given property has changed on a target.
   * This property is also used when reverting properties back to their original value.
   * The target's display name is associated with the oldValue of the PropertyChangeEvent.  
   * PropertyChangeEvent.getSource() returns the PropertyModel.
   * @see #addPropertyChangeListener
   */
  static public final String PROPERTY_DISPLAY_NAME = "targetDisplayName";

  /**
   * The class of value that will be returned by the value key.  This is NOT 
   * necessarily the data class of the value, it is used for representation 
   * purposes only.  For example, the COLUMN_VALUE data could return a 
   * Calendar object, but the COLUMN_VALUE_CLASS may return 
   * String.class because the actual string representation of the value in the 
   * renderer would be String.  (ie. no custom editing/rendering).
   */
  static public final Object COLUMN_VALUE_CLASS = new String("Class");

  /**
   * Property name.  Used for non-localized 'compares'.
   */
  static public final Object COLUMN_NAME         = new String("column_Name");

  /**
   * Property display name.  Used for localized representation.  First column in table.
   */
  static public final Object COLUMN_DISPLAY_NAME = new String("Name");

  /**
   * Property value.  Used for manipulation.
   */
  static public final Object COLUMN_VALUE        = new String("Value");

  /**
   * Property display value.  Used for localized representation.  Second column.
   * if null, use value for display purposes.
   */
  static public final Object COLUMN_DISPLAY_VALUE = new String("Display Value");

  /**
   * Property expert.
   */
  static public final Object COLUMN_IS_EXPERT     = new String("Expert");

  /**
   * Property hidden.  Used to filter property from view.
   */
  static public final Object COLUMN_IS_HIDDEN     = new String("Hidden");

  /**
   * Property desciption. 
   */
  static public final Object COLUMN_DESCRIPTION   = new String("Description");

  /**
   * Property readable.
   */
  static public final Object COLUMN_IS_READABLE = new String("Readable"); 
  
  /**
   * Property writable
   */
  static public final Object COLUMN_IS_WRITABLE = new String("Writable");

  /**
   * Property editor factory
   */
  static public final Object COLUMN_EDITOR_FACTORY = new String("Editor Factory");

  /**
   * Property ID
   */
  static public final Object COLUMN_ID           = new String("ID");

  /**
   * Group data that is used to sort properties by relationship.
   */
  static public final Object COLUMN_GROUP = new String("Group");
  
  /**
   * LEVEL at which to display this property.
   */
  static public final Object COLUMN_LEVEL = new String("Level");
  /**
   * Determines whether a property is drillable
   */
  static public final Object COLUMN_IS_DRILLABLE = new String("Drillable");

  /**
   * (Optional PropertyModel to Drill into)
   */
  static public final Object COLUMN_MODEL = new String("Model");

  /**
   * Property does not exist, returned when a "key" is unrecognized and/or the
   * column data does not exist.  It is a string of its own, so an empty
   * value read from a property is never taken for it.
   */
  static public final Object DOES_NOT_EXIST = new String("");

  /**
   * Specified when a column can't be found
   */
  static public final int NONEXISTENT_COLUMN = -1;

  /**
   * Constructor
   */
  protected PropertyModel()
  {
  }

/**
 * Returns the column keys of the model.  The index of each key in the
 * returned array is the column index at which the data for that key is
 * stored.
 *
 * @return An array of column key objects.
 */
public abstract Object[] getColumnMapping();

  
  /**
   * Returns the index of the column identified by a particular "column"
   * key.  These column keys should be used when referrining to any
   * data by name.
   *
   * @return The index of the column.
   * NOTE: that a returned value of NONEXISTENT_COLUMN indicates that the column
   * desired does not exist.
   */
  public int getColumnIndex(Object column)
  {
    // Precondition: column must not be null, because equals is called on it. Keys match by equals,
    // so any String equal to a COLUMN_ constant finds the column, not only the constant instance
    // itself.
    Object[] columnMappings = getColumnMapping();
    int columnMappingLength = columnMappings.length;
    for(int i = 0; i < columnMappingLength; i++)
    {

      // Use "equals" comparison for Strings.
      if(column.equals(columnMappings[i]))
        return i;
    }
    return NONEXISTENT_COLUMN;
  }

  /**
   * Should return true if any data is in conflict (same property has different
   * Values).
   */
   public boolean isDataConflicting(int x, int y)
   {
     // The base behavior reports no conflict for any cell; x and y are not read.
     return false;
   }

  /**
   * Should return whether a property is common to more than one object.
   * The default implementation returns true (the property is common).
   * Models that represent an individual property (ie. from a bean introspection)
   * as a row in a collection of properties are expected *NOT TO SUPPORT*
   * this method. Models that represent common property information of a 
   * collection of targets, are expected to support this method.
   */
   public boolean isPropertyCommon(int y)
   {
     return true;
   }
    
  /**
   * Returns the data given a row number and a COLUMN key name
   */
  public Object getData(Object columnName, int y)
  {
    // An unknown key yields the shared DOES_NOT_EXIST object rather than null. Callers that must
    // tell "no such column" from a null cell compare against it by reference.
    int columnIndex = getColumnIndex(columnName);

    if(columnIndex != NONEXISTENT_COLUMN)
      return getValueAt(y,columnIndex);
    else
      return DOES_NOT_EXIST;
  }
  
  
  /**
  * Sets the data of the given column for the property with the given ID.
  * Calls setValueAt with this data.
  */
 public void setPropertyByID(int columnNameIdx, Object objectID, Object data)
        throws Throwable
 {
   // IDs are matched by reference (==), not by equals, so the caller must pass the exact object
   // stored in the COLUMN_ID column. Nothing happens if the model has no ID column or no row holds
   // the ID.
   int idcolumn = getColumnIndex(COLUMN_ID);
   if (idcolumn != NONEXISTENT_COLUMN)
   {
     boolean foundIt = false;
     int rowCount= getRowCount();
     startRead();
     try
     {
       for (int i = 0; i < rowCount; i++) {
         if (getValueAt(i, idcolumn) == objectID) {
           foundIt = true;
           // The read is ended before setValueAt so that the write does not run inside the read
           // operation. foundIt keeps the finally block from ending the read a second time.
           stopRead();
           setValueAt(data, i, columnNameIdx);
           break;
         }
       }
     }
     finally {
       // Reached when no row matched, or when getValueAt threw before a match; the read that is
       // still open is ended here.
       if (!foundIt)      
         stopRead();
     }
   } 
 }

 
 /**
 * Gets the data of the given column for the property with the given ID.
 * Calls getValueAt to retrieve this data.
 */
 public Object getPropertyByID(int columnNameIdx, Object objectID)
 {
   // Same reference lookup as setPropertyByID. Returns DOES_NOT_EXIST when there is no ID column
   // or no matching row. The finally block ends the read on every exit, including the early
   // return.
   int idcolumn = getColumnIndex(COLUMN_ID);
   if (idcolumn != NONEXISTENT_COLUMN)
   {
     int rowCount= getRowCount();
     startRead();
     try
     {
       for (int i = 0; i < rowCount; i++) 
       {
         if (getValueAt(i, idcolumn) == objectID) 
           return getValueAt(i, columnNameIdx);
       }
     }
     finally 
     {
        stopRead();
     }
   }
   return DOES_NOT_EXIST;
 }

 /**
  * Returns the row index where the specified property exists.
  *
  * @param objectID The property ID stored in column COLUMN_ID.
  *
  * @return Returns -1 if the property ID does not exist in the model.
  */
 public int getPropertyIndex(Object objectID)
 {
   // Reference match on the ID, as in getPropertyByID. The first matching row wins, so IDs must be
   // unique for the result to mean anything.
   int idcolumn = getColumnIndex(COLUMN_ID);
   if (idcolumn != NONEXISTENT_COLUMN)
   {
     int rowCount= getRowCount();
     startRead();
     try
     {
       for (int i = 0; i < rowCount; i++) 
       {
         if (getValueAt(i, idcolumn) == objectID) 
           return i;
       }
     }
     finally 
     {
        stopRead();
     }
   }
   return -1;
 }
  
  /**
   * Returns a boolean associated with a particular row and COLUMN.  NOTE: this method
   * is final.  You will not be able to override this method.
   */
  public final boolean getBooleanData(int columnIndex, int y)
  {
    // A null cell reads as true. A non-null cell is true only when it equals Boolean.TRUE, so a
    // String "true" gives false.
    Object data = getValueAt(y,columnIndex);
    if(data != null)
    {
      return (Boolean.TRUE.equals(data));
    }

    // right now, return true.
    return true;
  }

    /**
   * Returns a boolean associated with a particular row and COLUMN.  NOTE: this method
   * is final.  You will not be able to override this method.
   */
  public final boolean getBooleanData(Object columnName, int y)
  {
    // A missing column also reads as true, so a model without COLUMN_IS_WRITABLE treats every
    // property as writable.
    int columnIndex = getColumnIndex(columnName);
    if(columnIndex != NONEXISTENT_COLUMN)
      return getBooleanData(columnIndex, y);      
    else 
      return true;
    
  }

  /**
   * Invalidates the value data of the model.  For data models that actually wrap 
   * data (as opposed to really only "invoking" methods based on the value
   * key, this method will reset the value stored in the model.  For example, a
   * bean based model that uses the <code>getValueAt()</code>/<code>setValueAt()</code>
   * method to get/set data may not have any data that needs to be invalidated.
   */
  public abstract void invalidateValueData();

  /**
   * Returns the name under which the model's target is shown.
   * @see #PROPERTY_DISPLAY_NAME
   */
  public abstract String getTargetDisplayName();
  
  /**
   * Sets data in a particular COLUMN of the property.  Does nothing if the
   * column does not exist.
   */
  protected void setData(Object columnName, int y, Object data)
       throws 
          Throwable
  {
    // Does nothing when the model has no such column.
    int columnIndex = getColumnIndex(columnName);
    if(columnIndex != NONEXISTENT_COLUMN)
      setValueAt(data, y, columnIndex);
  }

  /**
   * Sets the value of a particular property.  This method stores
   * the data in the Object representation of value that is accessible via
   * getData() using the COLUMN_VALUE key.
   * @see #COLUMN_VALUE
   * @see #getPropertyValue
   */
  public final void setPropertyValue(int y, Object data)
       throws 
          Throwable
  {
    setData(COLUMN_VALUE, y, data);
  }

  /**
   * Returns the name of a particular property.
   * @see #COLUMN_DISPLAY_NAME
   */
  public final String getPropertyDisplayName(int y)
  {
    return getPropertyDisplayName(y, this.getLocale()); 
  }

  /**
   * Returns the name of a particular property.
   * @see #COLUMN_DISPLAY_NAME
   */
  public final String getPropertyDisplayName(int y, Locale l)
  {
    return (String)(getData(COLUMN_DISPLAY_NAME, y));
  }

  /**
   * Returns the name of a particular property.
   * @see #COLUMN_NAME
   */
  public final String getPropertyName(int y)
  {
    return (String)(getData(COLUMN_NAME, y));  
  }
  
  /**
   * Returns the property editor factory that can be used to render and edit 
   * the property.
   * @see #COLUMN_EDITOR_FACTORY
   */
  public final PropertyEditorFactory getPropertyEditorFactory(int y)
  {
    // The cell must hold a PropertyEditorFactory or null, otherwise the cast fails.
    return (PropertyEditorFactory) getData(COLUMN_EDITOR_FACTORY,y);  
  }

  /**
   * Returns the ID of a particular property.
   * @see #COLUMN_ID
   */
  public final Object getPropertyID(int y)
  {
    return getData(COLUMN_ID,y);  
  }

  
  /**
   * Returns the value of a particular property.
   * @see #COLUMN_VALUE
   * @see #setPropertyValue
   */
  public final Object getPropertyValue(int y)
  {
    return getData(COLUMN_VALUE,y);  
  }

  /**
   * Returns the display value of a particular property.
   * @see #COLUMN_DISPLAY_VALUE
   * @see #setPropertyValue
   */
  public final Object getPropertyDisplayValue(int y)
  {
    return getData(COLUMN_DISPLAY_VALUE,y);  
  }
  
  /**
   * Returns the description of a particular property.
   * @see #COLUMN_DESCRIPTION
   */
  public final String getPropertyDescription(int y)
  {
    return (String)(getData(COLUMN_DESCRIPTION,y));  
  }
  
  /**
   * Determines whether a particular property is READ-ONLY or READ/WRITE.
   * (Read-Only == false, READ/WRITE==true)
   * @see #COLUMN_IS_WRITABLE
   */
  public final boolean isPropertyWritable(int y)
  {
    return getBooleanData(COLUMN_IS_WRITABLE, y); 
  }
  
  /**
   * Determines whether a particular property is readable.
   * @see #COLUMN_IS_READABLE
   */
  public final boolean isPropertyReadable(int y)
  {
    return getBooleanData(COLUMN_IS_READABLE, y);
  }

  public final PropertyGroup getPropertyGroup(int y)
  {
    Object propertyGroup =  getData(COLUMN_GROUP, y);
    // Returns null both when the model has no group column and when the cell holds something that
    // is not a PropertyGroup.
    if (propertyGroup != DOES_NOT_EXIST)
    {
      if (propertyGroup instanceof PropertyGroup)
      {
        return (PropertyGroup) propertyGroup;
      }
    }
    return null;
  }
  
  /**
   * Returns the model to drill into.
   * @see #COLUMN_MODEL
   */
  public final PropertyModel getPropertyModel(int y)
  {
    // Returns null both when the model has no model column and when the cell holds something that
    // is not a PropertyModel.
    Object propertyModel = getData(COLUMN_MODEL, y);
    if (propertyModel != DOES_NOT_EXIST)
    {
      if (propertyModel instanceof PropertyModel)
      {
        return (PropertyModel) propertyModel;
      }
    }
    return null;
  }
  /**
   * Determines whether a property is drillable
   *
   * @see #COLUMN_IS_DRILLABLE
   */
  public final boolean isPropertyDrillable(int y)
  {  
    // Anything other than a Boolean, including null and a missing column, reads as not drillable.
    // This differs from getBooleanData, which defaults to true.
    Object propertyDrillable = getData( COLUMN_IS_DRILLABLE, y);
    if (propertyDrillable != DOES_NOT_EXIST)
    {
      if (propertyDrillable instanceof Boolean)
        return ((Boolean) propertyDrillable).booleanValue();     
    }
    return false;
  }

  /**
   * Returns the number of COLUMNs in the model.  
   * (By default returns the number of elements in the list returned by
   * @see #getColumnMapping).
   */
  public int getColumnCount()
  {
    return getColumnMapping().length;
  }

  /**
   * Sets the Locale of the model.  By default, the default locale is used.
   * @see #getLocale
   */
  public void setLocale(Locale l)
  {
   _locale = l;
  }

  /**
   * Returns the Locale of the model.
   * @see #setLocale
   */
  public Locale getLocale()
  {
    return _locale;
  }

  /**
   * Returns an enumeration of all the property IDs in the model.
   */
  public Enumeration getPropertyIDs()
  {
    int propertyIDColumnIndex = getColumnIndex(COLUMN_ID);
    if(propertyIDColumnIndex != NONEXISTENT_COLUMN)
    {
      // The enumeration reads rows live from this model, so rows added or removed while
      // enumerating change what it returns.
      return new PropertyIDEnumeration(propertyIDColumnIndex);
    }
	
    // can't give enumeration if there is nothing to enumerate over.
    return null;
  }

  /**
   * Returns whether a particular cell is editable.  The display value
   * column is editable only if the property is writable; all other
   * cells are editable.
   */
  public boolean isCellEditable(int y, int columnIndex)
  {
    // Currently, determine based on the propertyWriteable.
    int displayValueColumnIndex = getColumnIndex(COLUMN_DISPLAY_VALUE);
    // If the model has no display value column, the index is -1 and never matches, so every cell
    // is editable.
    if(displayValueColumnIndex == columnIndex)
    {
      return isPropertyWritable(y);
    }
    else
    {
      // otherwise, it is editable.
      return true;
    }
  }


  /**
   * Adds a PropertyChangeListener to the listener list.
   */
  public void addPropertyChangeListener(PropertyChangeListener l)
  {
    // The support object is created on the first listener, and created again after dispose,
    // because dispose only drops it.
    if (_propertySupport == null)
    {
      _propertySupport = new PropertyChangeSupport(this);
    }
    _propertySupport.addPropertyChangeListener(l);
  }

  
  /**
   * Removes a PropertyChangeListener from the listener list.
   */
  public void removePropertyChangeListener(PropertyChangeListener l)
  {
    if (_propertySupport != null)
    {
      _propertySupport.removePropertyChangeListener(l);
    }
  }

  /**
   * Releases resources. 
   */
  public void dispose()
  {
    // Drops all registered listeners. Later firePropertyChanged calls do nothing until a listener
    // is added again.
    _propertySupport = null;
  }

  /**
   * Determines whether the new value is settable or not.  Currently,
   * only checks whether the new value is different from the old value.
   *
   * @param oldValue The old value to check against.
   * @param newValue The new value to check.
   *
   * @return true If the new value should be settable, or false otherwise.
   */
  public boolean isSettable(Object oldValue, Object newValue)
  {
    // The identity test covers both-null; equals covers distinct but equal objects. Examples: "a"
    // and a new "a" give false; null and null give false; "a" and null give true.
    return (newValue != oldValue) &&
            (newValue == null || !newValue.equals(oldValue));
  }

  /**
   * Begins a "read" operation.  The default implementation does nothing.
   * @see #stopRead
   */
  public void startRead()
  {
    // default implementation does nothing.
  }

  /**
   * Stops a "read" operation.  The default implementation does nothing.
   * @see #startRead
   */
  public void stopRead()
  {
    // default implementation does nothing.
  }

    /**
   * Fires a property change event with the name of the property being the specified target
   * property and the given old and new values.
   * @param targetPropertyName The name of the property change being made on the target
   *                property.
   * @param oldValue The object value of the target property before it changed.
   * @param newValue The object value of the target property after it changed.
   */
  protected void firePropertyChanged(String targetPropertyName, Object oldValue, Object newValue)
  {
    if (_propertySupport != null)
    {
      // PropertyChangeSupport itself skips firing when the old and new values are non-null and
      // equal.
      _propertySupport.firePropertyChange(targetPropertyName, oldValue, newValue);
    }
  }

  /**
  * Throws a RuntimeException with a localized message naming the property
  * and, if given, the offending value.
  */
  protected void throwIllegalArgumentException(Throwable e, String propertyName,
                                   Object value)
  {
    // With a null value the short message gets only the property name as {0}. Otherwise the long
    // message gets the name as {0} and the value as {1}.
    String errorID = (value == null)?_KEY_SHORT_ERROR:_KEY_LONG_ERROR;
    String MSG = _getTranslatedString (errorID);
    MessageFormat msgFmt = new MessageFormat(MSG);
    Object[] inserts = null;
    if (value == null)
    {
      inserts = new Object[] {propertyName};
    }
    else
    {
      inserts = new Object[] {propertyName, value};
    }
    MSG = msgFmt.format(inserts);
    // Always throws. The exception is a RuntimeException carrying e as its cause when the
    // reflective constructor is available, otherwise an IllegalArgumentException without a cause.
    throw createException(e, MSG);

  }

  private static RuntimeException createException(Throwable cause,
                                                 String message)
  {
    // Looks up RuntimeException(String, Throwable) once; falls back to
    // IllegalArgumentException without a cause if it is unavailable.
    if (!_sConstructorInitialized)
    {
      try
      {
    // The lookup runs once per class load. The flag is set even when the lookup fails, so a failed
    // lookup is never retried and every later call falls back.
    final Class [] signature = new Class[] {String.class, Throwable.class};
        _sRuntimeExceptionConstructor = RuntimeException.class.getConstructor(signature);
      }
      catch (Exception e)
      {

        // This should never happen.
      }
      _sConstructorInitialized = true;
    }

    if (_sRuntimeExceptionConstructor != null)
    {
      try
      {
        final Object [] args = new Object[] {message, cause};
        return (RuntimeException)_sRuntimeExceptionConstructor.newInstance(args);
      }
      catch(Exception ex)
      {
        // This should never happen.
        // fall back to default - with no cause set.
      }
    }
    // Reached when the constructor lookup or the reflective call failed; the cause is dropped.
    return new IllegalArgumentException(message);
  }

  /*
   * Returns the translated string for the given key from the inspector
   * resource bundle.
   *
   * @return The translated string (no insertions if any exists)
   */
  private String _getTranslatedString(String errorID)
  {
    String MSG = null;
    if (errorID != null)
    {
      // getBundle and getString throw MissingResourceException if the bundle or key is absent.
      // That exception then propagates to the caller in place of the formatted one.
      MSG  = ResourceBundle.getBundle(_RESOURCE_BUNDLE , getLocale()).getString(errorID);
    }
    return MSG;
  }

  static private boolean                        _sConstructorInitialized = false;
  static private Constructor            _sRuntimeExceptionConstructor = null;
  static private final String             _RESOURCE_BUNDLE = "oracle.bali.inspector.resource.InspectorBundle";
  static private final String           _KEY_SHORT_ERROR = "SHORT_ERROR";
  static private final String           _KEY_LONG_ERROR = "LONG_ERROR";

  private Locale _locale = Locale.getDefault();
  /**
   * Transient: listeners are not serialized, so a deserialized model starts with none.
   */
  private transient PropertyChangeSupport _propertySupport;

private class PropertyIDEnumeration implements Enumeration
{
  private int _propertyIDColumnIndex;
  private int _currRowIndex;

  public PropertyIDEnumeration(int propertyIDColumnIndex)
  {
    this._propertyIDColumnIndex = propertyIDColumnIndex;
  }

  public boolean hasMoreElements()
  {
    // The row count is re-read on each call, so the enumeration follows rows added or removed
    // midway.
    return _currRowIndex <  getRowCount();
  }

  public Object nextElement()
  {
    return getValueAt(_currRowIndex++, _propertyIDColumnIndex);
  }
}
}
