package oracle.bali.inspector;

import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.beans.PropertyEditor;
import java.lang.ref.WeakReference;
import java.util.Locale;

import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/**
 * Allows <code>PropertyEditor</code>s to be used by a <code>PropertyInspector</code>.
 * The <code>PropertyEditor</code> passed in must not be <code>null</code>.
 */
public class PropertyEditorAdapter implements PropertyEditorFactory
{
  /**
   * Inits an instance of the <code>PropertyEditorAdapter</code> with a <code>PropertyEditor</code>
   * which must not be <code>null</code>.
   * @param anEditor Must not be <code>null</code>.
   */
  public PropertyEditorAdapter (PropertyEditor anEditor)
  {
    if (anEditor == null)
    {
      throw new IllegalArgumentException ();
    }
    _editor = anEditor;
    // The listener holds this adapter only weakly, so the editor's listener list does not keep the
    // adapter alive.
    _editor.addPropertyChangeListener (new PropListen (this));
  }

  /**
   * Inits an instance of the <code>PropertyEditorAdapter</code> with a <code>PropertyEditor</code>
   * which must not be <code>null</code> and the type that the <code>PropertyEditor</code>
   * supports.  This is needed in order to choose a type of inplace editor.
   * @param anEditor Must not be <code>null</code>.
   * @param aType the type that the property editor supports
   */
  public PropertyEditorAdapter (PropertyEditor anEditor, Class aType)
  {
    this (anEditor);
    // In the one-argument constructor _type stays null, so the String.class tests in the in-place
    // editor checks fail.
    _type = aType;
  }

  /**
   * Gets the associated <code>PropertyEditor</code>.
   */
  public PropertyEditor getPropertyEditor ()
  {
    return _editor;
  }

  /**
   * Returns the value of the associated <code>PropertyEditor</code>.
   *
   * @see java.beans.PropertyEditor#getValue ()
   */
  public Object getEditorValue ()
  {
    return getPropertyEditor ().getValue ();
  }

  /**
   * Sets the value of the associated <code>PropertyEditor</code>.
   *
   * @see java.beans.PropertyEditor#setValue (java.lang.Object)
   */
  public void setEditorValue (Object newValue)
  {
    // The editor's change event for this load is not passed on, as in
    // AbstractPropertyEditorFactory, so a repaint writes nothing.
    _ignoreEvents = true;
    getPropertyEditor ().setValue (newValue);
    _ignoreEvents = false;
  }

  /**
   * Always returns true; a value renderer is available for every
   * <code>PropertyEditor</code>.
   */
  public boolean hasValueRenderer ()
  {
      // The renderer returned always paints the editor's current value, so callers must call
      // setEditorValue first.
      return true;
  }

  /**
   * Returns the renderer which paints the value of the associated
   * <code>PropertyEditor</code>: a <code>PropertyEditorRenderer</code> if the
   * editor is paintable, otherwise a <code>DisplayValueRenderer</code>.
   */
  public TableCellRenderer getValueRenderer ()
  {
    if (getPropertyEditor ().isPaintable ())
    {
      return PropertyEditorRenderer.getTableCellRenderer ();
    }
    else
    {
      return DisplayValueRenderer.getTableCellRenderer ();
    }
  }

  /**
   * Queries the associated <code>PropertyEditor</code> to see if
   * it supports inplace editing.
   * @see #getInPlaceEditor
   */
  public boolean hasInPlaceEditor ()
  {
    // A String-typed property is editable in place even when the editor returns null text, for
    // example for a null value.
    return (getPropertyEditor ().getAsText () != null) ||
           (String.class == _type);
  }

  /**
   * Returns the <code>PropertyEditorValueEditor</code> which does the inplace editing.
   * @param editorLocale the locale for the editor; not used
   * @see #hasInPlaceEditor
   */
  public TableCellEditor getInPlaceEditor (Locale editorLocale)
  {
    PropertyEditor editor = getPropertyEditor ();
    String [] tags = editor.getTags ();
    // Tags take precedence: a tagged editor always gets a combo box, even if getAsText is null.
    if (tags != null)
    {
      return PropertyEditorValueEditor.getComboBoxEditor (tags);
    }
    // This uses the same condition as hasInPlaceEditor, so null is returned only when that method
    // also reports false.
    if ((editor.getAsText () == null) &&
        (_type != String.class))
    {
      return null;
    }
    else
    {
      return PropertyEditorValueEditor.getTextFieldEditor ();
    }
  }

  /**
   * Queries the associated <code>PropertyEditor</code> to see if
   * it can tear off.
   * @see #getTearOffEditor
   */
  public boolean hasTearOffEditor ()
  {
    ExtendedPropertyEditor extendedEditor = _getExtendedEditor ();
    return (extendedEditor != null) ? extendedEditor.supportsSmallCustomEditor () : false;
  }

  /**
   * Returns the tear off <code>Component</code> for the associated
   * <code>PropertyEditor</code>.
   * @see #hasTearOffEditor
   */
  public Component getTearOffEditor ()
  {
    ExtendedPropertyEditor extendedEditor = _getExtendedEditor ();
    return (extendedEditor != null) ? extendedEditor.getSmallCustomEditor () : null;
  }

  /**
   * Queries the associated <code>PropertyEditor</code> to see if
   * it supports advanced editing.
   * @see #getAdvancedEditor
   */
  public boolean hasAdvancedEditor ()
  {
    return getPropertyEditor ().supportsCustomEditor ();
  }

  /**
   * Returns the advanced <code>Component</code> for the associated
   * <code>PropertyEditor</code>.
   * @see #hasAdvancedEditor
   */
  public Component getAdvancedEditor ()
  {
    return getPropertyEditor ().getCustomEditor ();
  }

  /**
   * Adds a listener to this property editor.  This will fire
   * a propertyChange event if the value of the property being
   * edited changes.
   * @param aListener The <code>PropertyChangeListener</code> to add to
   * this <code>PropertyEditorAdapter</code>.
   * @see #removePropertyChangeListener
   */
  public void addPropertyChangeListener (PropertyChangeListener aListener)
  {
    _changeSupport.addPropertyChangeListener (aListener);
  }

  /**
   * Removes a listener from this property editor.
   * @param aListener The <code>PropertyChangeListener</code> to remove from
   * this <code>PropertyEditorAdapter</code>.
   * @see #addPropertyChangeListener
   */
  public void removePropertyChangeListener (PropertyChangeListener aListener)
  {
    _changeSupport.removePropertyChangeListener (aListener);
  }

  private final ExtendedPropertyEditor _getExtendedEditor ()
  {
    PropertyEditor editor = getPropertyEditor ();
    return (editor instanceof ExtendedPropertyEditor) ? (ExtendedPropertyEditor) editor : null;
  }

  /**
   * Forwards property changes of the editor to the adapter, holding the
   * adapter weakly and detaching itself once the adapter is collected.
   */
  private static class PropListen implements PropertyChangeListener
  {
    public PropListen (PropertyEditorAdapter editorAdapter)
    {
      super ();
      _adapterRef = new WeakReference (editorAdapter);
      _editorAttachedTo = editorAdapter._editor;
    }

    public void propertyChange (PropertyChangeEvent e)
    {
      // A null referent means the adapter was collected. The listener then removes itself from the
      // editor on the next event it receives.
      PropertyEditorAdapter adapter = (PropertyEditorAdapter) _adapterRef.get ();
      if (adapter == null)
      {
        if (_editorAttachedTo != null)
        {
          _editorAttachedTo.removePropertyChangeListener (this);
          // The field is nulled so a repeated event does not try to remove the listener again.
          _editorAttachedTo = null;
        }
      }
      else if (!adapter._ignoreEvents)
      {
        // The event is refired with the adapter as its source. PropertyChangeSupport drops it when
        // the old and new values are equal and non-null.
        adapter._changeSupport.firePropertyChange (e.getPropertyName (),
          e.getOldValue (), e.getNewValue ());
      }
    }

    private final WeakReference _adapterRef;
    private PropertyEditor _editorAttachedTo;
  }

  /**
   * The support object is created with this adapter as the event source for every forwarded
   * change.
   */
  private transient PropertyChangeSupport _changeSupport = new PropertyChangeSupport (this);
  private PropertyEditor _editor;
  private Class _type;
  private boolean _ignoreEvents;
}
