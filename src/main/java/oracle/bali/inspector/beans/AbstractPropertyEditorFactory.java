package oracle.bali.inspector.beans;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.beans.PropertyEditor;
import java.beans.PropertyEditorManager;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Date;
import java.util.EventObject;
import java.util.Locale;

import javax.swing.DefaultCellEditor;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

import oracle.bali.ewt.text.NumberTextField;
import oracle.bali.inspector.DisplayValueRenderer;
import oracle.bali.inspector.ExtendedPropertyEditor;
import oracle.bali.inspector.PropertyEditorFactory;
import oracle.bali.inspector.editors.CharEditor;
import oracle.bali.inspector.editors.ColorEditor;
import oracle.bali.inspector.editors.FontEditor;
import oracle.bali.inspector.swing.AbstractTableCellEditor;
import oracle.bali.inspector.swing.NonNullComboBoxModel;

/**
 * Abstract base class for all PropertyEditorFactory implementations. 
 */
abstract class AbstractPropertyEditorFactory implements PropertyEditorFactory
{
  /**
   * Creates a new AbstractPropertyEditorFactory.
   * @param targetContext  This is the target object of this PropertyEditorFactory,
   *              and is the Java Object that the properties that this 
   *              PropertyEditorFactory represents belong to.
   * @throws IllegalArgumentException  if the target of the property 
   *              is null.
   */
  protected AbstractPropertyEditorFactory(Object targetContext)
  {
    // The target is required because every value read goes through getValue(_target) and
    // subclasses use getTarget().
    if (targetContext == null)
    {
      throw new IllegalArgumentException();
    }

    _target = targetContext;
    // Both caches start marked invalid, so the first getDisplayValue() call reads through
    // getValue() instead of returning a stale value.
    invalidateCachedValues();
  }

  /**
   * {@inheritDoc}
   */
  public Object getTarget()
  {
    return _target;
  }

  /**
   * {@inheritDoc}
   * Invalidates the cached value and cached displayed value.
   */
  public void invalidateCachedValues()
  {
    _value = INVALID_PROPERTY;
    _displayValue = INVALID_PROPERTY;
  }

  /**
   * {@inheritDoc}
   * <p>If the value is not the same as the cached value, this
   * sets the cached value to <code>newValue</code> and invalidates the
   * cached display value.
   */
  public boolean updateValueIfNecessary(Object newValue)
  {
    // This compares identity, not equals(): an equal but distinct object still counts as a change
    // and clears the cached display value.
    if (newValue != _value)
    {
      _value = newValue;
      _displayValue = INVALID_PROPERTY;
      return true;
    }

    return false;
  }

  /**
   * {@inheritDoc}
   */
  public abstract Class getType();

  /**
   * {@inheritDoc}
   */
  public abstract boolean setValue(Object value)
    throws Exception;

  /**
   * {@inheritDoc}
   */
  public abstract String getDisplayName();

  /**
   * {@inheritDoc}
   * @return  This implementation returns null.
   */
  public String getName()
  {
    return null;
  }

  /**
   * {@inheritDoc}
   * @return  This implementation returns null.
   */
  public String getShortDescription()
  {
    return null;
  }

  /**
   * {@inheritDoc}
   * @return  This implementation returns false.
   */
  public boolean isExpert()
  {
    return false;
  }

  /**
   * {@inheritDoc}
   * @return  This implementation returns false.
   */
  public boolean isHidden()
  {
    return false;
  }

  /**
   * {@inheritDoc}
   */
  public abstract Object getValue(Object target)
    throws Exception;

  /**
   * {@inheritDoc}
   * @return  This implementation returns the value returned from
   *    <code>getValue()</code> converted into a String
   *    through the <code>PropertyEditor</code> it is associated with.
   *    If no such editor exists, or the editor gives no text for the
   *    value, the value itself will be returned.
   */
  public Object getDisplayValue()
    throws Exception
  {
    // The display value is computed once per invalidation. A null property value is cached as null
    // without asking the editor.
    if ( _displayValue == INVALID_PROPERTY )
    {
      Object currValue = getValue(_target);

      if (currValue != null)
      {
        PropertyEditor editor = __getPropertyEditor();
    
        if ( editor != null )
        {
          // This stops Listen from re-firing the change event the editor raises while it is loaded
          // with the current value, so listeners do not see that load as an edit.
          _ignoreEvents = true;
          editor.setValue(currValue);
          _ignoreEvents = false;
          String newValue = editor.getAsText();
          // If the editor has no text form, the raw value is kept as the display value.
          if ( newValue != null ) currValue = newValue;
        }
      }
      
      _displayValue = currValue;
    }

    return _displayValue;
  }

  public PropertyEditorFactory getPropertyEditorFactory()
  {
    // Calling this creates the editor if it has not been created yet. It returns this only when an
    // editor exists.
    return (__getPropertyEditor() != null)
              ? this
              : null;
  }

  /**
   * {@inheritDoc}
   */
  public Object getPropertyID()
  {
    // The ID is created on the first call and the same object is returned after that.
    if (_propertyID == null)
      _propertyID = createPropertyID();

    return _propertyID;
  }

  /**
   * {@inheritDoc}
   */
  public abstract boolean isReadable();

  /**
   * {@inheritDoc}
   */
  public abstract boolean isWritable();
  
  /**
   * {@inheritDoc}
   * @return  This implementation returns the value of the internal 
   *    <code>PropertyEditor</code> object.  If there is no internal
   *    <code>PropertyEditor</code>, <code>null</code> will be returned.
   */
  public Object getEditorValue()
  {
    PropertyEditor editor = __getPropertyEditor();
    
    return editor == null ? null : editor.getValue();
  }
  
  /**
   * {@inheritDoc}
   */
  public void setEditorValue(Object value)
  {
    PropertyEditor editor = __getPropertyEditor();

    if ( editor != null )
    {
      _ignoreEvents = true;
      editor.setValue(value);
      _ignoreEvents = false;
    }
  }
  
  /**
   * {@inheritDoc}
   * This implementation always returns true.
   */
  public boolean hasValueRenderer()
  {
    return true;
  }
  
  /**
   * {@inheritDoc}
   */
  public TableCellRenderer getValueRenderer()
  {
    PropertyEditor editor = __getPropertyEditor();

    // The editor's own renderer takes precedence, then a paintable editor, then plain text
    // display.
    if (editor instanceof PropertyEditorFactory &&
        ((PropertyEditorFactory) editor).hasValueRenderer())
    {
      return ((PropertyEditorFactory) editor).getValueRenderer();
    }
    else if ( editor != null && editor.isPaintable())
    {
      return BeansPropertyEditorRenderer.getTableCellRenderer();
    }

    return DisplayValueRenderer.getTableCellRenderer();
  }

  /**
   * {@inheritDoc}
   */
  public boolean hasInPlaceEditor()
  {
    Class propertyType = getType();

    // Boolean and Date properties always report an in-place editor. The type test matches exact
    // classes only, so a Date subclass falls through to the editor checks.
    if ( boolean.class == propertyType ||
         Date.class == propertyType )
    {
      return true;
    }
    else
    {
      PropertyEditor editor = __getPropertyEditor();

      PropertyEditorFactory pef = 
        (editor instanceof PropertyEditorFactory)
                   ? (PropertyEditorFactory) editor
                   : null;
      
      // Any other type needs an editor that gives text, a nested factory that has its own in-place
      // editor, or a String type.
      return (editor == null)
               ? false
               : (editor.getAsText() != null) ||
                 ( pef != null && pef.hasInPlaceEditor() ) ||
                 propertyType == String.class;
    }
  }

  /**
   * {@inheritDoc}
   * @param editorLocale  This parameter is passed on to a
   *    <code>PropertyEditor</code> that is itself a PropertyEditorFactory.
   * @return  This implementation returns the <code>TableCellEditor</code>, as
   *    described in the interface <code>PropertyEditorFactory</code>.  If no
   *    suitable editor exists for the property being edited,
   *    <code>null</code> is returned.
   */
  public TableCellEditor getInPlaceEditor(Locale editorLocale)
  {
    Class propertyType = getType();

    // The cell editor is built once and reused, so editorLocale only matters on the first call. A
    // null result is not cached as built and is tried again on the next call.
    if ( _cellEditor == null )
    {
      TableCellEditor cellEditor = null;
      PropertyEditor editor = __getPropertyEditor();

      // An editor that is itself a factory takes precedence over the boolean, tags, number and
      // text cases.
      if ( editor instanceof PropertyEditorFactory )
      {
        PropertyEditorFactory pef = (PropertyEditorFactory)editor;
        
        cellEditor = pef.getInPlaceEditor(editorLocale);
      }
      else
      if ( boolean.class == propertyType )
      {
        // This offers only TRUE and FALSE; the renderer below shows them as "True" and "False".
        final Object[] items = new Object[] {Boolean.TRUE,
                                           Boolean.FALSE};
        NonNullComboBoxModel model = new NonNullComboBoxModel(items);
        JComboBox box = new JComboBox(model);
        box.setRenderer(new DefaultListCellRenderer()
        {
          public Component getListCellRendererComponent(JList list,
                                                        Object value,
                                                        int index,
                                                        boolean isSelected,
                                                        boolean cellHasFocus)
          {
            if (Boolean.TRUE.equals(value) )
                value = "True";
            else if (Boolean.FALSE.equals(value) )
                value = "False";
            
            return super.getListCellRendererComponent(list,
                                                      value,
                                                      index,
                                                      isSelected,
                                                      cellHasFocus);
          }
        });
        cellEditor = new DefaultCellEditor(box);
        box.putClientProperty("JComboBox.lightweightKeyboardNavigation",
                              "Heavyweight");
      }
      else
      {
        // Tags take precedence over the number editor, so an enumerated numeric property gets a
        // combo box.
        String[] tags = (editor == null)
                          ? null
                          : editor.getTags();
        
        if ( tags != null )
        {
          NonNullComboBoxModel model = new NonNullComboBoxModel(tags);
          JComboBox box = new JComboBox(model);
          cellEditor = new DefaultCellEditor(box);
          box.putClientProperty("JComboBox.lightweightKeyboardNavigation",
                                "Heavyweight");
        }
        else
        if (_isNumber(propertyType) )
        {
          cellEditor = new NumberEditor(propertyType);
        }
        else
        if (editor != null &&
            ((editor.getAsText() != null) ||
              propertyType == String.class))
        {
          // This is used for editors with a text form and for String properties. All other cases
          // leave the cell editor null.
          cellEditor = 
            BeansPropertyEditorValueEditor.getTextFieldEditor();
        }      
      }
      _cellEditor = cellEditor;
    }
    
    return _cellEditor;
  }

  /**
   * {@inheritDoc}
   * @return  This returns true if and only if the 
   *          <code>PropertyEditor</code> object associated with this
   *          PropertyEditorFactory supports a small custom editor.
   */
  public boolean hasTearOffEditor()
  {
    ExtendedPropertyEditor extendedEditor = _getExtendedEditor();

    return extendedEditor == null ? false
                                  : extendedEditor.supportsSmallCustomEditor();
  }

  /**
   * {@inheritDoc}
   * @return  This returns the small custom editor, as is returned from
   *          <code>ExtendedPropertyEditor.getSmallCustomEditor()</code>, if
   *          the editor is an <code>ExtendedPropertyEditor</code>.
   */
  public Component getTearOffEditor()
  {
    ExtendedPropertyEditor extendedEditor = _getExtendedEditor();

    return extendedEditor == null ? null
                                  : extendedEditor.getSmallCustomEditor();
  }

  /**
   * {@inheritDoc}
   * @return  This returns true if and only if the 
   *          <code>PropertyEditor</code> object associated with this
   *          PropertyEditorFactory supports custom editing.
   */
  public boolean hasAdvancedEditor()
  {
    PropertyEditor editor = __getPropertyEditor();

    return editor == null ? false
                          : editor.supportsCustomEditor();
  }

  /**
   * {@inheritDoc}
   * @return  This simply returns what is returned from
   *    the <code>getCustomEditor()</code> method for the 
   *    <code>PropertyEditor</code> associated with this
   *    PropertyEditorFactory.
   */
  public Component getAdvancedEditor()
  {
    PropertyEditor editor = __getPropertyEditor();

    return editor == null ? null
                          : editor.getCustomEditor();
  }

  /**
   * {@inheritDoc}
   */
  public void addPropertyChangeListener(PropertyChangeListener listener)
  {
    _changeSupport.addPropertyChangeListener(listener);
  }

  /**
   * {@inheritDoc}
   */
  public void removePropertyChangeListener(PropertyChangeListener listener)
  {
    _changeSupport.removePropertyChangeListener(listener);
  }

  /**
   * Creates a new <code>PropertyEditor</code> that will edit properties of
   * this type of property.
   * <p>The <code>PropertyEditorManager.findEditor(Class)</code> method is used
   * to service the request.
   * <p>A <code>PropertyEditor</code> is only created when a control editor for
   * the property associated with this PropertyEditorFactory is retrieved.
   * Thus, if the <code>PropertyEditor</code> or its associated controls are not
   * used, no <code>PropertyEditor</code> is created for the property.
   */
  protected PropertyEditor createPropertyEditor()
  {
    PropertyEditor editor = null;
    Class propertyClass = getType();

    if ( propertyClass != null )
    {
      // A looked-up editor is only used if it is not null. Arrays get the shared array editor only
      // when their component type has an editor.
      editor = PropertyEditorManager.findEditor(propertyClass);
      
      if ( editor == null )
      {
        if ( propertyClass.isArray() )
        {
          Class componentType = propertyClass.getComponentType();
          PropertyEditor arrayObjectEditor =
                              PropertyEditorManager.findEditor(componentType);
          
          if ( arrayObjectEditor != null )
          {
            editor = ArrayPropertyEditor.getPropertyEditor();
          }
        }
      }
    }
    
    if ( editor != null )
    {
      // Each editor gets its own Listen, which forwards the editor's change events to this
      // factory's listeners.
      editor.addPropertyChangeListener(getPropertyChangeListener());
    }

    return editor;
  }



  /**
   * Caches the display value.
   */
  protected void setCachedDisplayValue(Object value)
  {
    _displayValue = value;
  }

  /**
   * Caches an old value to be used to ensure that a property only gets set
   * once its value has actually changed.
   */
  protected void setCachedValue(Object value)
  {
    _value = value;
  }

  /**
   * Retrieves the cached old value.
   * @see #setCachedValue
   */
  protected Object getCachedValue()
  {
    return _value;
  }


  /**
   * Returns a <code>PropertyChangeListener</code> to be added to any
   * <code>PropertyEditor</code>s created through this factory.
   * @see #createPropertyEditor
   */
  protected PropertyChangeListener getPropertyChangeListener()
  {
    return new Listen();
  }

  /**
   * Creates the object returned by <code>getPropertyID()</code>.
   * @see #getPropertyID
   */
  protected abstract Object createPropertyID();

  final PropertyEditor __getPropertyEditor()
  {
    // The sentinel separates "not created yet" from "created and null", so createPropertyEditor()
    // runs at most once, even when it finds no editor.
    if ( _editor == INVALID_PROPERTY_EDITOR )
    {
      _editor = createPropertyEditor();
    }

    return _editor;
  }

  private final ExtendedPropertyEditor _getExtendedEditor()
  {
    PropertyEditor editor = __getPropertyEditor();

    if ( editor instanceof ExtendedPropertyEditor )
    {
      return (ExtendedPropertyEditor)editor;
    }

    return null;
  }

  private boolean _isNumber(Class type)
  {
    // Matches are by exact class. Primitive and wrapper forms both count, as does Number itself,
    // but other Number subclasses do not.
    if ( type != Byte.class &&
         type != byte.class &&
         type != Double.class &&
         type != double.class &&
         type != BigDecimal.class &&
         type != BigInteger.class &&
         type != Float.class &&
         type != float.class &&
         type != Integer.class &&
         type != int.class &&
         type != Long.class &&
         type != long.class &&
         type != Number.class &&
         type != Short.class &&
         type != short.class )
    {
      return false;
    }
    
    return true;
  }

  private transient PropertyChangeSupport _changeSupport =
      new PropertyChangeSupport(this);

  /**
   * Marker for a cached value that is not valid.
   */
  protected static final Object INVALID_PROPERTY = new Object();

  /**
   * This is used only as an identity marker. findEditor returns a new instance, so it never equals
   * an editor that createPropertyEditor() returns.
   */
  private static final PropertyEditor INVALID_PROPERTY_EDITOR =
    PropertyEditorManager.findEditor(int.class);

  private boolean     _ignoreEvents;
  private Object      _target;
  private transient Object _value;
  private transient Object _displayValue;
  /**
   * The field starts at the sentinel so that __getPropertyEditor() creates the editor lazily.
   */
  private transient PropertyEditor _editor = INVALID_PROPERTY_EDITOR;
  private TableCellEditor _cellEditor;

  private Object      _propertyID;
  
  private class NumberEditor extends AbstractTableCellEditor
                                  implements ActionListener
  {
    public NumberEditor(Class type)
    {
      super();

      _field = new NumberTextField();
      // This gives a 2-pixel left inset and no inset on the other sides.
      _field.setBorder(new EmptyBorder(0, 2, 0, 0));
      _field.setDataType(type);
      _field.addActionListener(this);
    }

    public Component getTableCellEditorComponent(JTable table,
                                                 Object value,
                                                 boolean isSelected,
                                                 int row,
                                                 int column)
    {
      // A Number is shown as a number and a String as raw text. Anything else, including null,
      // clears the field.
      if (value instanceof Number)
      {
        _field.setNumber((Number) value);
      }
      else
      if (value instanceof String)
      {
        _field.setText(value.toString());
      }
      else
      {
        _field.setNumber(null);
      }

      return _field;
    }

    public Object getCellEditorValue()
    {
      return _field.getNumber();
    }

    public boolean isCellEditable(EventObject anEvent)
    {
      Object source = (anEvent == null)
                        ? null
                        : anEvent.getSource();

      // A null event or a source that is not a Component is always editable. A Component source
      // can edit only while it is enabled.
      return (source == null || !(source instanceof Component))
               ? true
               : ((Component)source).isEnabled();
    }

    public void actionPerformed(ActionEvent e)
    {
      // An action event from the field, typically the Enter key, commits the edit.
      stopCellEditing();
    }

    private NumberTextField _field;
  }
  
  private class Listen implements PropertyChangeListener
  {
    public void propertyChange(PropertyChangeEvent e)
    {
      // Events are dropped while _ignoreEvents is set, during setValue calls that this factory
      // makes itself.
      if (!_ignoreEvents) {
        _changeSupport.firePropertyChange(e.getPropertyName(),
                                          e.getOldValue(),
                                          e.getNewValue());
      }
    }
  }

  /**
   * This registers editors in the JVM-wide PropertyEditorManager, so it affects every user of that
   * manager. If a named class cannot be loaded, loadClass throws NoClassDefFoundError and class
   * initialization fails.
   */
  static  // Replace some editors in the PropertyEditorManager.
  {
    // A char editor is registered only when none exists, so an editor registered earlier is kept.
    if (PropertyEditorManager.findEditor(char.class) == null)
    {
        PropertyEditorManager.registerEditor(char.class,
                                             CharEditor.class);
    }

    PropertyEditor fontEditor = PropertyEditorManager.findEditor(Font.class);
    // The Font editor is replaced when there is none or when it is the JDK default. Any
    // other registered Font editor is left in place.
    if ((fontEditor == null) ||
        (fontEditor.getClass() == loadClass("com.sun.beans.editors.FontEditor"))
       )
    {
      PropertyEditorManager.registerEditor(Font.class,
                                           FontEditor.class);
    }

    PropertyEditor colorEditor = PropertyEditorManager.findEditor(Color.class);
    // Color follows the same rule as Font: replace only a missing editor or the JDK default.
    if ((colorEditor == null) ||
        (colorEditor.getClass() == loadClass("com.sun.beans.editors.ColorEditor"))
    )
    {
      PropertyEditorManager.registerEditor(Color.class, 
                                           ColorEditor.class);
    }

    // Integer and Boolean editors are registered only when the lookup finds none.
    if (PropertyEditorManager.findEditor(Integer.class) == null)
    {
      PropertyEditorManager.registerEditor(Integer.class,
                                           loadClass("sun.beans.editors.IntEditor")
                                          );
    }

    if (PropertyEditorManager.findEditor(Boolean.class) == null)
    {
      PropertyEditorManager.registerEditor(Boolean.class,
                                           loadClass("sun.beans.editors.BoolEditor"));
    }
  }
  
  /**
   * Loads class <code>className</code> via <code>Class.forName()</code>, but
   * turns the <code>ClassNotFoundException</code> into a
   * <code>NoClassDefFoundError</code>.
   *
   * @return  Loaded class <code>className</code>.
   */
  static Class loadClass(String className)
  {
    try
    {
      return Class.forName(className);
    }
    catch (ClassNotFoundException e)
    {
      // Turning the checked exception into an error lets this be called from the static
      // initializer.
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
}
