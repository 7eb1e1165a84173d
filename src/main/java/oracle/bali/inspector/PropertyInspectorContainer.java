package oracle.bali.inspector;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import javax.accessibility.AccessibleRole;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import oracle.bali.ewt.LookAndFeel;
import oracle.bali.share.nls.LocaleUtils;
import oracle.bali.share.nls.StringUtils;

/**
 * A tabbed container for property inspectors and other components.
 * @see  InspectorGroup
 * @see  PropertyInspector
 */
public class PropertyInspectorContainer extends JComponent
  implements Accessible
{

  /**
   * Property name for the selected component property.
   */
  public static final String PROPERTY_SELECTED_COMPONENT = "selectedComponent";

  /**
   * Constructor; creates a PropertyInspectorContainer with one
   * tab containing a <code>PropertyInspector</code>.
   */
  public PropertyInspectorContainer()
  {
    this(null);
  }

  /**
   * Constructor; creates a PropertyInspectorContainer with one
   * tab containing the specified <code>PropertyInspector</code>.
   * @param inspector the specified <code>PropertyInspector</code>; if it's
   * null then a new <code>PropertyInspector</code> is created
   */
  public PropertyInspectorContainer(PropertyInspector inspector)
  {
    if (inspector == null)
      inspector = new PropertyInspector();

    _listener = new UIListener();

    setLayout(new BorderLayout(0, 0));
    setBackground(UIManager.getColor(LookAndFeel.DARK_INTENSITY));
    setOpaque(true);

    _tabPane = new JTabbedPane(JTabbedPane.BOTTOM);
    // The listener fires on every selection change, including when the first tab is inserted and
    // becomes selected.
    _tabPane.addChangeListener(_listener);

    JPanel border = new JPanel(new BorderLayout());
    // Leaves a 3 pixel empty margin below the tab pane.
    border.setBorder(new EmptyBorder(0,0,3,0));
    border.add(BorderLayout.CENTER, _tabPane);
    add(BorderLayout.CENTER, border);

    String translatedString = _getTranslatedString(_KEY_PROPERTIES);

    // Set before the first tab is added; the title counts as defaulted until setComponentTitle is
    // called.
    _nameDefaulted = true;
    _defaultInspector = inspector;
    addInspector(inspector, StringUtils.stripMnemonic(translatedString));
  }

  /**
   * Add an inspector (or any component) to the container.
   * @param component the component to add
   * @param title the component title (used in the tab)
   */
  public final void addInspector(Component component, String title)
  {
    addInspector(component, title, getInspectorCount());
  }

  /**
   * Add an inspector (or any component) to the container.
   * @param component the component to add
   * @param title the component title (used in the tab)
   * @param index the component position
   */
  public void addInspector(Component component, String title, int index)
  {
    if (component == null)
      throw new IllegalArgumentException();

    // Any index that is negative or not below the current count appends the tab at the end.
    if ( (index < 0) || (index >= getInspectorCount()))
      index = getInspectorCount();

    _tabPane.insertTab(title, null, component, null, index);

    invalidate();
    repaint();
  }

  /**
   * Remove an inspector from the container.
   * @param component the component to remove. Nothing happens if the component is
   * not part of this container.
   */
  public void removeInspector(Component component)
  {
    int index = _tabPane.indexOfComponent(component);
    if (index != -1)
    {
      // Before removing the PropertyInspector, need to commit the edit
      if (component instanceof PropertyInspector)
        _commitEdit((PropertyInspector) component);

      // The tab is removed only after its pending edit has been committed.
      _tabPane.removeTabAt(index);

      invalidate();
      repaint();
    }
  }

  /**
   * Remove all the inspectors from the container
   */
  public void removeAllInspectors()
  {
    int count = getInspectorCount();

    // Removes from the last index down, so the indices of tabs not yet visited never shift.
    for (int i = count - 1; i >= 0; --i)
    {
      removeInspector(getInspector(i));
    }
  }

  /**
   * Return the number of inspectors managed by the container
   */
  public int getInspectorCount()
  {
    return(_tabPane.getTabCount());
  }

  /**
   * Return the inspector at the specified position. If the index is not valid
   * (&lt;0 or &gt;= inspector count), null will be returned
   */
  public Component getInspector(int index)
  {
    if ( (index >= 0) && (index < getInspectorCount()))
      return(_tabPane.getComponentAt(index));

    return(null);
  }

  /**
   * Get the currently selected component
   */
  public Component getSelectedComponent()
  {
    return(_tabPane.getSelectedComponent());
  }

  /**
   * Set the currently selected component
   */
  public void setSelectedComponent(Component component)
  {
    // When we switch between PropertyInspectors, commit the edit
    // in the one that we just left
    Component old = _tabPane.getSelectedComponent();
    // The edit in the old inspector is committed even when component is not in this container and
    // the selection stays unchanged.
    if (old instanceof PropertyInspector)
      _commitEdit((PropertyInspector) old);

    int index = _tabPane.indexOfComponent(component);
    if (index != -1)
    {
      _tabPane.setSelectedIndex(index);
    }
  }

  /**
   * Get the currently selected inspector, or null if the
   * selected component is not a Property Inspector.
   */
  public final PropertyInspector getSelectedInspector()
  {
    Component c = getSelectedComponent();
    return(c instanceof PropertyInspector ? (PropertyInspector)c : null);
  }

  /**
   * Return the component title.
   */
  public String getComponentTitle(Component component)
  {
    int index = _tabPane.indexOfComponent(component);
    if (index != -1)
      return(_tabPane.getTitleAt(index));

    return(null);
  }

  /**
   * Set the inspector title.
   */
  public void setComponentTitle(Component component, String title)
  {
    int index = _tabPane.indexOfComponent(component);
    if (index != -1)
    {
      _tabPane.setTitleAt(index, title);
      // Once any title is set explicitly, later locale changes no longer rewrite the default tab's
      // title.
      _nameDefaulted = false;
    }
  }

  /**
   * Enable or disable the container.
   */
  public void setEnabled(boolean enabled)
  {
    super.setEnabled(enabled);
    _tabPane.setEnabled(enabled);

    // Each tab and its component follow the container's enabled state.
    for(int i=0; i < _tabPane.getTabCount(); i++ )
    {
      _tabPane.setEnabledAt(i,enabled);
      _tabPane.getComponentAt(i).setEnabled(enabled);
    }
  }

  /**
   * Overridden from superclass; updates our labels.
   */
  public void setLocale(Locale newLocale)
  {
    super.setLocale(newLocale);
    _updateLabels();
  }

  /**
   * Overridden to update labels on addNotify.
   */
  public void addNotify()
  {
    super.addNotify();
    // The title is refreshed once the component joins a hierarchy, because it is looked up with
    // this component's locale.
    _updateLabels();
  }

  /**
   * Get the AccessibleContext associated with this component.
   */
  public AccessibleContext getAccessibleContext()
  {
    if (accessibleContext == null)
    {
      accessibleContext =
        new AccessibleJComponent()
        {
          // override of method
          public AccessibleRole getAccessibleRole()
          {
            return(AccessibleRole.PANEL);
          }
        };
    }

    return accessibleContext;
  }

  /**
   * Update the name of the default property inspector.
   */
  private void _updateLabels()
  {
    // if this property group name is defaulted, update it now
    if (_nameDefaulted)
    {
      String translatedString = _getTranslatedString(_KEY_PROPERTIES);
      // The defaulted title is written to the default inspector's tab, wherever it now is.
      int index = _tabPane.indexOfComponent(_defaultInspector);
      if (index != -1)
        _tabPane.setTitleAt(index, StringUtils.stripMnemonic(translatedString));
    }
  }


  /**
   * Get a translated String from the resource bundle.
   */
  private String _getTranslatedString(String key)
  {
    // The bundle is looked up on every call; getString throws MissingResourceException if the key
    // is absent.
    ResourceBundle b = ResourceBundle.getBundle(__RESOURCE_BUNDLE,
                                                LocaleUtils.getDefaultableLocale(this));
    return(b.getString(key));
  }

  protected void firePropertyChange(String propertyName, Object oldValue, Object newValue)
  {
    super.firePropertyChange(propertyName, oldValue, newValue);
  }

    private void _commitEdit(PropertyInspector pi)
    {
        pi.__commitEdit();
    }



  // resource bundle holding the strings used by this class
  private static final String
    __RESOURCE_BUNDLE = "oracle.bali.inspector.resource.InspectorBundle";

  // resource bundle keys
  private static final String _KEY_PROPERTIES = "PROPERTIES";

  private JTabbedPane _tabPane;
  private UIListener _listener;

  /**
   * set to true if content of name label is defaulted,
   * which happens any time until setComponentTitle() is called.
   */
  private boolean _nameDefaulted;
  private PropertyInspector _defaultInspector;

  private class UIListener implements ChangeListener
    {
      private Component _selected;

      public void stateChanged(ChangeEvent e) {
          // A tab left by the user's click commits its pending edit too, as setSelectedComponent does.
          if (_selected instanceof PropertyInspector)
            _commitEdit((PropertyInspector) _selected);
          _selected = _tabPane.getSelectedComponent();
          // Because the old value is null, the change is always fired, even if the same component
          // is selected again.
          PropertyInspectorContainer.this.firePropertyChange(
              PropertyInspectorContainer.PROPERTY_SELECTED_COMPONENT, null, getSelectedComponent());
      }

    }
}
