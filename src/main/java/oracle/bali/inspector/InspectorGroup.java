/*
 * Coordinates a group of property inspectors that share one property model, which is built over a
 * shared selection, while letting single inspectors be pinned to a model of their own. It opens a
 * modal dialog for a property's advanced editor and non-modal tear-off windows that push each
 * editor change straight into an inspector's model. Four hashtables keep each tear-off container
 * tied to its property ID and listener, and several fields record the advanced dialog while it is
 * open. Errors from writing values are reported through a localized message dialog.
 */
package oracle.bali.inspector;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.lang.reflect.Method;
import java.text.MessageFormat;
import java.util.Hashtable;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.table.TableCellEditor;

import oracle.bali.ewt.button.DialogButtonBar;
import oracle.bali.ewt.button.PushButton;
import oracle.bali.ewt.help.HelpUnavailableException;
import oracle.bali.ewt.help.HelpUtils;
import oracle.bali.ewt.util.WindowUtils;
import oracle.bali.inspector.multi.MultiObjectModel;
import oracle.bali.inspector.multi.SelectionModel;
import oracle.bali.share.Assert;
import oracle.bali.share.nls.LocaleUtils;
import oracle.bali.share.nls.StringUtils;
import oracle.bali.share.thread.Task;
import oracle.bali.share.thread.TaskEvent;
import oracle.bali.share.thread.TaskScheduler;

/**
 * Coordinates the behavior of one or more PropertyInspector components.
 * Includes:
 * <p>
 * <ul>
 *   <li>Manages a shared SelectionModel.</li>
 *   <li>Displays a common editor dialog for advanced editors</li>
 *   <li>Hosts a set of peer tear off windows for editing tear-off editors</li>
 * </ul>
 */
public class InspectorGroup
{
  public static void showErrorMessage(Object propertyID,
                                      PropertyEditorFactory editorFactory,
                                      JTable table,
                                      Throwable throwable,
                                      Object value)
  {
    // Unwraps at most one level: a wrapper whose cause is a NumberFormatException reports that
    // exception, not that exception's own cause.
    Throwable cause = _getCause(throwable);
    // Only the dialog display is handed to the scheduler; the message is built now on the calling
    // thread.
    TaskScheduler ts = new TaskScheduler();
    ts.setName("Error thread");
    
    // Map the property ID to its display name through the table's model.
    PropertyModel propertyModel = (PropertyModel) table.getModel();
    Locale locale=LocaleUtils.getDefaultableLocale(table);
    // The display name comes from the table's model at the row holding this property, in the
    // table's locale.
    int index=propertyModel.getPropertyIndex(propertyID);
    String propertyName = propertyModel.getPropertyDisplayName(index, locale);

    String dataString = value!=null?value.toString():null;
    
    String reason = cause.getLocalizedMessage();
    if (reason==null || "".equals(reason)) // fall back to the plain message
      reason=cause.getMessage();
    // True when neither the localized nor the plain message has text, so the reason argument is
    // left out.
    boolean emptyReason=reason==null || "".equals(reason);
    String key;
    // The four bundle keys match the four argument arrays built below, e.g. a null value with
    // reason "bad digit" picks SHORT_ERROR_REASON and formats {propertyName, "bad digit"}.
    if (dataString == null)
    {
      if (emptyReason)
        key = _KEY_SHORT_ERROR; // "<propertyname>"
      else
        key = _KEY_SHORT_ERROR_REASON; // "<propertyname>,<reason>"
    }
    else
    {
      if (emptyReason)
        key = _KEY_LONG_ERROR; // "<propertyname>,<value>"
      else
        key = _KEY_LONG_ERROR_REASON; // "<propertyname>,<value>,<reason>"
    }

    MessageFormat form = new MessageFormat(_getTranslatedString(locale, key));
    final Object[] args;
    if (dataString == null)
    {
      if (emptyReason)
      {
        args = new Object[1];
        args[0] = propertyName;
      }
      else
      {
        args = new Object[2];
        args[0] = propertyName;
        args[1] = reason;
      }
    }
    else
    {
      if (emptyReason)
      {
        args = new Object[2];
        args[0] = propertyName;
        args[1] = dataString;
      }
      else
      {
        args = new Object[3];
        args[0] = propertyName;
        args[1] = dataString;
        args[2] = reason;
      }
    }
    final String message = form.format(args);
    // The anonymous Task can only capture final locals, hence this copy and the final message.
    final JTable tbl = table;
    ts.schedule(new Task()
    {
      public void runTask(TaskEvent e)
      {
        JOptionPane.showOptionDialog(tbl, message, null, JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE, null, null, null);
      }
    }, 100); // we want to see the cell editor go away.
  }

  public void setSelectionModel(SelectionModel newSelection)
  {
    // Compared by identity, so setting the same instance again keeps the current model; a null
    // selection leaves the group model null.
    if (newSelection != _selectionModel)
    {
      _selectionModel = newSelection;
      _model = createPropertyModel(newSelection);
      
      // Note: PropertyInspector is listening to our property model, so we don't
      // have to push it to the PropertyInspectors. Unless there is a 
      // PropertyInspector instance that is out of synch with our model (e.g.
      // it is pinned?)
    }
  }
  
  public SelectionModel getSelectionModel()
  {
    return _selectionModel;
  }
  
  public void setInspectorPinned(PropertyInspector pinee, boolean isPinned)
  {
    // The inspector must have been registered through addInspector, or the lookup returns null and
    // the cast and unboxing throw NullPointerException.
    boolean wasPinned = ((Boolean) _isPinned.get(pinee)).booleanValue();
    
    if (isPinned != wasPinned)
    {
      _isPinned.put(pinee, isPinned ? Boolean.TRUE : Boolean.FALSE);
      PropertyModel newModel = getPropertyModel();
      
      // A pinned inspector gets a new model over the selection's copyContents() result, so later
      // setSelectionModel calls, which only replace _model, leave it alone; unpinning hands it the
      // group's current model again.
      if (isPinned)
      {
        SelectionModel currSelection = getSelectionModel();
        SelectionModel newSelection = 
          currSelection != null ? currSelection.copyContents() : null;
        
        newModel = createPropertyModel(newSelection);
      }
      
      pinee.setUnderlyingPropertyModel(newModel);
    }
  }
  
  public boolean isInspectorPinned(PropertyInspector pinee)
  {
    // Unlike setInspectorPinned, an unregistered inspector simply reads as unpinned here.
    Object value = _isPinned.get(pinee);
    
    return ((value == null) ? false : Boolean.TRUE.equals(value));
  }
  
  public PropertyModel getPropertyModel()
  {
    return _model;
  }

  public void showTearOffEditor(Object propertyID,
                                PropertyEditorFactory editorFactory,
                                PropertyInspector inspector)
  {
    // A property has at most one tear-off container; asking again with the same factory reuses it
    // and only replaces its listener, title, size and position.
    Container tearOffContainer = (Container) _tearOffEditors.get(propertyID);
    
    // A container holds its factory's editor, so one built for another factory (the same property
    // of another object) is closed and a new one built.
    if ((tearOffContainer != null) &&
        (((TearOffListener) _listeners.get(tearOffContainer))._editorFactory != editorFactory))
    {
      closeTearOffEditor(tearOffContainer);
      tearOffContainer = null;
    }

    // A reused container keeps its editor, but its old listener is unregistered from the factory
    // and a new one is attached below for the requesting inspector.
    if (tearOffContainer != null)
    {
      // Ensure that whatever the old inspector was, we detach any listeners
      // it had. 
      TearOffListener listener = (TearOffListener) _listeners.remove(tearOffContainer);
      listener.dispose();
    }
    
    if (tearOffContainer == null)
    {
      // The editor is seeded from this inspector's value column before it is fetched, so it opens
      // showing the current value.
      PropertyModel propertyModel = inspector.getPropertyModel();
      int columnIndex = 
        propertyModel.getColumnIndex(PropertyModel.COLUMN_VALUE);
      Object value = propertyModel.getPropertyByID(columnIndex, propertyID);
      editorFactory.setEditorValue(value);

      Component tearOffEditor = editorFactory.getTearOffEditor();
      // Brings the editor in line with the current look and feel before it is shown.
      SwingUtilities.updateComponentTreeUI(tearOffEditor);

      tearOffContainer = createEditorParent(inspector, tearOffEditor);

      // Set the locale before packing so the editor is labelled in the
      // inspector's language.
      tearOffContainer.setLocale(LocaleUtils.getDefaultableLocale(inspector));
      
      // These two maps are inverses, property ID to container and container to property ID, and
      // closeTearOffEditor clears both.
      _tearOffEditors.put(propertyID, tearOffContainer);
      _propertyIDs.put(tearOffContainer, propertyID);

      sizeAndPositionTearOffEditor(tearOffContainer, inspector);
      tearOffContainer.setVisible(true);

      // Counted once per container, as closeTearOffEditor counts it down once.
      _tearOffVisibleCount++;
    }
    
    // May be null when the property has no display name; Frame and Dialog then show an empty
    // title.
    String title = getTearOffTitle(propertyID, editorFactory, inspector);
        
    if (tearOffContainer instanceof Frame)
    {
      ((Frame) tearOffContainer).setTitle(title);
    }
    else if (tearOffContainer instanceof Dialog)
    {
      ((Dialog) tearOffContainer).setTitle(title);
    }
    
    TearOffListener tol = new TearOffListener(propertyID, editorFactory,
                                              inspector);

    // we key the listeners by the container, not the 
    // propertyID, so closeTearOffEditor() can find and dispose them
    _listeners.put(tearOffContainer, tol);    

    // Runs for reused containers too, so an existing window is repacked, recentred over the
    // requesting inspector and brought forward.
    sizeAndPositionTearOffEditor(tearOffContainer, inspector);
    raiseTearOffEditor(tearOffContainer);
  }

  protected void addInspector(PropertyInspector newInspector)
  {
    // Null is rejected; adding an inspector that is already present changes nothing, and each new
    // inspector starts unpinned.
    if (newInspector == null)
      throw new IllegalArgumentException();
    
    if (_inspectors.indexOf(newInspector) == -1)
    {
      _inspectors.addElement(newInspector);
      _isPinned.put(newInspector, Boolean.FALSE);
    }
  }
  
  protected void removeInspector(PropertyInspector oldInspector)
  {
    // Null is rejected and an inspector that was never added is ignored.
    if (oldInspector == null)
      throw new IllegalArgumentException();
    
    if (_inspectors.indexOf(oldInspector) != -1)
    {
      _inspectors.removeElement(oldInspector);
      _isPinned.remove(oldInspector);
    }
  }
  
  protected boolean isHelpDisplayed(Object propertyID,
                                    PropertyEditorFactory editorFactory,
                                    PropertyInspector inspector)
  {
    // Subclasses return true to add a Help button and the F1 and Help keys to the advanced editor
    // dialog.
    return false; // By default, don't bother with the Help button.
  }
    
  /**
   * Each call builds a new model, so the group model and each pinned inspector's model are
   * separate objects.
   */
  protected PropertyModel createPropertyModel(SelectionModel selection)
  {
    // Wrap the selection in a new multi object model.
    
    if (selection != null)
    {
      MultiObjectModel model = new MultiObjectModel();
      model.setSelectionModel(selection);
      return model;
    }
    else
    {
      return null;
    }
  }
  
  protected String getAdvancedEditorTitle(Object propertyID,
                                          PropertyEditorFactory editorFactory,
                                          PropertyInspector inspector)
  {
    // Reads the display-name column; a missing value or the DOES_NOT_EXIST marker yields a null
    // dialog title.
    PropertyModel propertyModel = inspector.getPropertyModel();
    int columnIndex = 
      propertyModel.getColumnIndex(PropertyModel.COLUMN_DISPLAY_NAME);
    Object value = propertyModel.getPropertyByID(columnIndex, propertyID);
    
    return ((value == null) || (value == PropertyModel.DOES_NOT_EXIST)) ?
            null : value.toString();
  }
  
  protected boolean showAdvancedEditor(Object propertyID,
                                       PropertyEditorFactory editorFactory,
                                       PropertyInspector inspector)
  {
    // The dialog is modal, so _ok holds the value that _dismissDialog stored by the time it is
    // returned; if a dialog is already open, the nested call returns at once and this method
    // returns true.
    _ok = true;
    showAdvancedEditorDialog(propertyID, editorFactory, inspector);
    return _ok;
  }

  protected void showAdvancedEditorDialog(Object propertyID,
                                          PropertyEditorFactory editorFactory,
                                          PropertyInspector inspector)
  {
    // Guards against opening a second dialog while the modal one is still showing.
    if (_inShowAdvancedEditor)
      return;

    _ok = false;
    _inShowAdvancedEditor = true;

    try
    {
      Locale locale=LocaleUtils.getDefaultableLocale(inspector);
      Frame parentFrame = WindowUtils.parentFrame(inspector);
      // The last argument makes the dialog modal, so setVisible below blocks until it is
      // dismissed.
      JDialog editorDialog = 
        new JDialog(parentFrame,
                    getAdvancedEditorTitle(propertyID, editorFactory, inspector),
                    true);
      
      PropertyModel propertyModel = inspector.getPropertyModel();
      int columnIndex = 
        propertyModel.getColumnIndex(PropertyModel.COLUMN_VALUE);
      Object value = propertyModel.getPropertyByID(columnIndex, propertyID);
      editorFactory.setEditorValue(value);

      Component advancedEditor = editorFactory.getAdvancedEditor();

      // Create the replacement buttons for the ok/cancel bar
      DialogButtonBar okCancelBar = new DialogButtonBar();
      
      CustomDialogHandler dialogHandler = 
        new CustomDialogHandler(this, propertyID, editorFactory, inspector, 
                                advancedEditor);

      String label=_getTranslatedString(locale, _KEY_OK);
      PushButton okButton = new PushButton(label);
      okButton.setActionCommand(_OK_COMMAND);
      okButton.addActionListener(dialogHandler);
      okButton.setDefaultCapable(true);
      // Enter in the dialog activates OK.
      editorDialog.getRootPane().setDefaultButton(okButton);
      okCancelBar.add(okButton, DialogButtonBar.CONSTRAINT_YES);
    
      label=_getTranslatedString(locale, _KEY_CANCEL);
      PushButton cancelButton = new PushButton(label);
      cancelButton.addActionListener(dialogHandler);
      cancelButton.setActionCommand(_CANCEL_COMMAND);
      // Escape anywhere in the focused dialog sends the Cancel command, so it acts like the Cancel
      // button.
      cancelButton.registerKeyboardAction(dialogHandler, _CANCEL_COMMAND, 
                                          KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);
      okCancelBar.add(cancelButton, DialogButtonBar.CONSTRAINT_CANCEL);
      
      PushButton helpButton = null;

      if (isHelpDisplayed(propertyID, editorFactory, inspector))
      {
        String helpLabel=_getTranslatedString(locale, _KEY_HELP);
        // The label carries a mnemonic marker: it is stripped for the text and turned into the key
        // code.
        helpButton = new PushButton(StringUtils.stripMnemonic(helpLabel));
        helpButton.setMnemonic(StringUtils.getMnemonicKeyCode(helpLabel));

        helpButton.setActionCommand(_HELP_COMMAND);
        helpButton.addActionListener(dialogHandler);
        // F1 and Help send SimulateHelp, which actionPerformed turns into a click on the Help
        // button, so both paths end in the Help command.
        helpButton.registerKeyboardAction(dialogHandler, _SIMULATE_HELP_COMMAND, 
                                            KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);
        helpButton.registerKeyboardAction(dialogHandler, _SIMULATE_HELP_COMMAND, 
                                            KeyStroke.getKeyStroke(KeyEvent.VK_HELP, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);
        okCancelBar.add(helpButton, DialogButtonBar.CONSTRAINT_HELP);
      }
      
      SwingUtilities.updateComponentTreeUI(advancedEditor);
      // Uses the content pane's default border layout, with the editor in the center and the
      // button bar along the bottom.
      editorDialog.getContentPane().add("Center", advancedEditor);
      editorDialog.getContentPane().add("South", okCancelBar);
      // Closing the window is treated as Cancel by the handler.
      editorDialog.addWindowListener(dialogHandler);
      editorDialog.setLocale(locale);
      editorDialog.pack();
      WindowUtils.centerWindow(editorDialog, inspector);
      
      // These fields are set before the blocking setVisible so that tear-off listeners can ignore
      // changes from this editor and hideAdvancedEditorDialog can reach the dialog.
      _advancedInspector = inspector;
      _advancedFactory = editorFactory;
      _advancedID = propertyID;
      _dialogHandler = dialogHandler;
      _advancedDialog = editorDialog;
      
      editorDialog.setVisible(true);
      
      // NOTE: synchronous from here!
      
      cancelButton.removeActionListener(dialogHandler);
      cancelButton.unregisterKeyboardAction(
        KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0));
      
      okButton.removeActionListener(dialogHandler);
      if (helpButton != null)
      {
        helpButton.removeActionListener(dialogHandler);
        helpButton.unregisterKeyboardAction(KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0));
        helpButton.unregisterKeyboardAction(KeyStroke.getKeyStroke(KeyEvent.VK_HELP, 0));
      }
      
      // Clears the handler's property, factory and help component, but leaves its inspector, which
      // windowClosed still uses to return focus.
      dialogHandler.dispose();
      
      _dialogHandler = null;
      _advancedDialog = null;
      _advancedInspector = null;
      _advancedFactory = null;
      _advancedID = null;
    }
    finally
    {
      // Runs even when building the dialog throws, so later calls are not blocked by the guard.
      _inShowAdvancedEditor = false;
    }
  }

  /**
   * Lets code close the open dialog from outside; isOK true commits the editor value just as the
   * OK button does, and with no dialog open nothing happens.
   */
  protected void hideAdvancedEditorDialog(boolean isOK)
  {
    // Dismiss the advanced editor dialog if it is currently showing.
    
    if ((_dialogHandler != null) && (_advancedDialog != null))
    {
      _dialogHandler._dismissDialog(_advancedDialog, isOK);
    }
  }
  
  protected String getTearOffTitle(Object propertyID,
                                   PropertyEditorFactory editorFactory,
                                   PropertyInspector inspector)
  {
    // Same lookup as getAdvancedEditorTitle: null when the display name is missing or is
    // DOES_NOT_EXIST.
    PropertyModel propertyModel = inspector.getPropertyModel();
    int columnIndex = 
      propertyModel.getColumnIndex(PropertyModel.COLUMN_DISPLAY_NAME);
    Object value = propertyModel.getPropertyByID(columnIndex, propertyID);
    
    return ((value == null) || (value == PropertyModel.DOES_NOT_EXIST)) ?
            null : value.toString();
  }
  
  /**
   * Overrides must return a Window, since sizeAndPositionTearOffEditor casts the container to
   * Window.
   */
  protected Container createEditorParent(PropertyInspector inspector,
                                         Component tearOffEditor)
  {
    Frame parentFrame = WindowUtils.parentFrame(inspector);
    // Non-modal, so the inspector stays usable while the tear-off is open.
    JDialog tearOffContainer = new JDialog(parentFrame, false);

    // The close box routes through closeTearOffEditor, which clears the bookkeeping maps and the
    // visible count.
    tearOffContainer.addWindowListener(new WindowCloser(this));

    tearOffContainer.getContentPane().add("Center", tearOffEditor);
    
    return tearOffContainer;
  }
  
  protected void disposeEditorParent(Container parent)
  {
    // Containers that are not windows are left as they are.
    if (parent instanceof Window)
    {
      ((Window) parent).dispose();
    }
  }
  
  protected void sizeAndPositionTearOffEditor(Container tearOffContainer,
                                              PropertyInspector inspector)
  {
    Window containerWindow = (Window) tearOffContainer;
    containerWindow.pack();
    WindowUtils.centerWindow(containerWindow, inspector);
  }
  
  protected void raiseTearOffEditor(Container tearOffContainer)
  {
    if (tearOffContainer instanceof Window)
    {
      ((Window) tearOffContainer).toFront();
    }
  }
  
  /**
   * The container must be registered, or no listener is found and tol.dispose() throws
   * NullPointerException.
   */
  protected final void closeTearOffEditor(Container tearOffContainer)
  {
    // One of our tear off dialogs has been asked to go away.

    // 0. Remove it from all our internal data structures
    Object propertyID = _propertyIDs.remove(tearOffContainer);
    // Uses the ID found through the inverse map, so both maps lose the entry together.
    _tearOffEditors.remove(propertyID);

    // 1. Detach our property change listener from the editor factory.
    TearOffListener tol = 
    (TearOffListener) (_listeners.remove(tearOffContainer));
    
    // 2. Hide it so it can't be displayed.
    tearOffContainer.setVisible(false);
    
    // 3. Dispose the editor parent (the dialog we created is
    // going to hang around unless someone does this). 
    disposeEditorParent(tearOffContainer);

    // 4. Dispose our tear-off listener because it's holding on to the
    // factory, the property and the inspector.
    tol.dispose();
    
    // Balances the single increment made when showTearOffEditor created the container.
    _tearOffVisibleCount--;
    Assert.assertion(_tearOffVisibleCount >= 0);
  }
  
  /**
   * Both the dialog's OK path and the tear-off listener report through this method, so overriding
   * it changes how every failed write is shown.
   */
  protected void showErrorMessage(Object propertyID,
                                  PropertyEditorFactory editorFactory,
                                  PropertyInspector inspector,
                                  Throwable throwable,
                                  Object value)
  {
    showErrorMessage(propertyID, editorFactory, inspector.getPropertyTable(), 
                     throwable, value);
  }

  boolean __isAdvancedEditorVisible()
  {
    // True only while showAdvancedEditorDialog has its dialog up, between setting and clearing
    // _advancedInspector.
    return (_advancedInspector != null);
  }

  boolean __isTearOffEditorVisible()
  {
    // Counts open tear-off containers: incremented on creation and decremented on close.
    return (_tearOffVisibleCount > 0);
  }
  
  private static String _getTranslatedString(Locale locale, String key)
  {
    // Throws MissingResourceException when the bundle or the key cannot be found.
    ResourceBundle bundle = 
      ResourceBundle.getBundle("oracle.bali.inspector.resource.InspectorBundle", locale);
    return bundle.getString(key);
  }

  // Gets the cause of a throwable if there is one, otherwise return the
  // original throwable. Throwable.getCause is looked up reflectively so
  // that JDKs without it still work.
  private static Throwable _getCause(Throwable t)
  {
    // The reflective lookup is made once and cached in the static fields; if it fails, the method
    // stays null and every throwable is returned unchanged.
    if (!_sMethodInitialized)
    {
      try
      {
        _sGetCauseMethod = Throwable.class.getMethod("getCause", null);
      }
      catch (Exception e)
      {
        // never mind--getCause is not available
      }
      
      _sMethodInitialized = true;
    }
    
    if (_sGetCauseMethod != null)
    {
      try
      {
        // Throwable.getCause takes no arguments, so it is invoked with a null argument array.
        Throwable cause = (Throwable)_sGetCauseMethod.invoke(t, null);
        if (cause != null)
        {
          t = cause;
        }
      }
      catch (Exception e)
      {       
        // keep the original throwable
      }
    }
   
    return t;
  }

    
  /**
   * One handler serves a single advanced dialog, listening to its buttons, key bindings and
   * window, and it writes the OK or Cancel outcome back into the owning group.
   */
  static class CustomDialogHandler extends WindowAdapter
                                   implements ActionListener
  {
    public CustomDialogHandler(InspectorGroup owner,
                               Object propertyID,
                               PropertyEditorFactory editorFactory,
                               PropertyInspector inspector,
                               Component helpComponent)
    {
      _owner = owner;
      _editedProperty = propertyID;
      _editorFactory = editorFactory;
      _editingInspector = inspector;
      _helpComponent = helpComponent;
    }
    
    /**
     * Leaves _editingInspector in place because windowClosed needs it after the dialog is
     * disposed.
     */
    public void dispose()
    {
      _editedProperty = null;
      _editorFactory = null;
      _helpComponent = null;
    }

    public void windowClosing(WindowEvent event)
    {
      // closing the window counts as Cancel
      
      _dismissDialog(event.getWindow(), false);
    }

    /**
     * Fired after _dismissDialog disposes the dialog; this is where focus returns to the
     * inspector's table and the last reference is dropped.
     */
    public void windowClosed(WindowEvent e)
    {
      // clean up our own references
      e.getWindow().removeWindowListener(this);
      
      // Return the focus to the Property Inspector
      _editingInspector.getPropertyTable().requestFocus();
      _editingInspector = null;
    }

    public void actionPerformed(ActionEvent event)
    {
      // OK and Cancel both dismiss the dialog, and only the OK command commits.
      String command = event.getActionCommand();
      
      if ((_OK_COMMAND.equals(command)) ||
          (_CANCEL_COMMAND.equals(command)))
      {
        _dismissDialog(WindowUtils.getWindow((Component) event.getSource()),
                       (command == _OK_COMMAND));
      }
      else if (_SIMULATE_HELP_COMMAND.equals(command))
      {
        // A SimulateHelp event comes from the Help button's key binding, so clicking that button
        // fires a real Help action.
        if (event.getSource() instanceof AbstractButton)
        {
          ((AbstractButton) event.getSource()).doClick();
        }
      }
      else if (_HELP_COMMAND.equals(command))
      {
        try
        {
          // Help is looked up for the advanced editor component that was passed to the
          // constructor.
          HelpUtils.showHelp(_helpComponent);
        }
        catch (HelpUnavailableException hue)
        {
          // no help available; ignore
        }
      }
    }

    /**
     * Entered from the buttons, the Escape key, the window's close box and
     * hideAdvancedEditorDialog.
     */
    private void _dismissDialog(final Window dialog, boolean isOK)
    {
      // Stored in the group so that showAdvancedEditor can return it after the modal setVisible
      // call has returned.
      _owner._ok = isOK;
      
      dialog.setVisible(false);
      if (isOK)
      {
        final PropertyInspector inspector = _editingInspector;
        final PropertyModel model = inspector.getPropertyModel();
        final Object property = _editedProperty;
        final PropertyEditorFactory factory = _editorFactory;
        
        // Read now, while the factory reference is still held, because dispose clears it after the
        // dialog closes.
        final Object newValue = factory.getEditorValue();
        final int columnIndex = 
          model.getColumnIndex(PropertyModel.COLUMN_VALUE);
        
        // Get out of any in-place cell editing first, then push the new
        // value into the model later on the event thread.
        
        TableCellEditor editor = inspector.getPropertyTable().getCellEditor();
        if (editor != null)
        {
          // Cancels any in-place table edit so that a stale cell value is not written over the new
          // one.
          editor.cancelCellEditing();
        }
        
        // The write is deferred to the event thread and runs after the modal call has returned and
        // the dialog is gone.
        SwingUtilities.invokeLater(
          new Runnable()
          {
            public void run()
            {
              try
              {
                model.setPropertyByID(columnIndex, property, newValue);
              }
              catch (ThreadDeath td)
              {
                // ThreadDeath is passed on; any other failure is printed and shown to the user
                // with the value that was rejected.
                throw td;
              }
              catch (Throwable th)
              {
                th.printStackTrace();
                _owner.showErrorMessage(property, factory, inspector, th, newValue);
              }
            }
          });
      }
      
      // Disposing the dialog triggers windowClosed, which restores focus to the inspector.
      dialog.dispose();
    }
    
    private Object _editedProperty;
    private PropertyEditorFactory _editorFactory;
    private PropertyInspector _editingInspector;
    private Component _helpComponent;
    final InspectorGroup _owner;
  }

  private static class WindowCloser extends WindowAdapter
  {
    /**
     * Listens to a single tear-off window and reports its closing to the owning group.
     */
    private WindowCloser(InspectorGroup owner)
    {
      _owner = owner;
    }
    
    public void windowClosing(WindowEvent event)
    {
      _owner.closeTearOffEditor((Container) event.getWindow());
      // Detaches itself after the close, since the container has by then been disposed.
      event.getWindow().removeWindowListener(this);
    }

    private final InspectorGroup _owner;
  }

  /**
   * Not static, so it can read the group's advanced-editor fields to tell whether the advanced
   * dialog is showing the same editor.
   */
  private class TearOffListener implements PropertyChangeListener
  {
    public TearOffListener(Object propertyID,
                                 PropertyEditorFactory editorFactory,
                                 PropertyInspector inspector)
    {
      _editedProperty = propertyID;
      _editorFactory = editorFactory;
      _editingInspector = inspector;
      
      // Registers with the factory at once; dispose must be called to unregister it, which both
      // showTearOffEditor and closeTearOffEditor do.
      _editorFactory.addPropertyChangeListener(this);
    }
    
    public void dispose()
    {
      _editorFactory.removePropertyChangeListener(this);
      final PropertyInspector pi = _editingInspector;
      // Focus is returned later on the event thread, using a local copy because the fields are
      // cleared right after.
      SwingUtilities.invokeLater(
        new Runnable()
        {
          public void run()
          {
            // Return the focus to the PropertyInspector
            pi.getPropertyTable().requestFocus();
           }
        });
      _editedProperty = null;
      _editorFactory = null;
      _editingInspector = null;
    }
    
    public void propertyChange(PropertyChangeEvent e)
    {
      // When the open advanced dialog has the same inspector, factory and property, its changes
      // are skipped here and committed only on OK.
      if ((_advancedInspector == _editingInspector) &&
          (_advancedFactory == _editorFactory) &&
          (_editedProperty == _advancedID))
      {
        // Don't react to a changed event from the advanced editor
        // if the dialog is already up!
        return;
      }
      
      PropertyModel model = _editingInspector.getPropertyModel();
      // The new value is read from the factory that fired the event.
      PropertyEditorFactory factory = (PropertyEditorFactory) e.getSource();
      Object newValue = factory.getEditorValue();
      
      int columnIndex = 
        model.getColumnIndex(PropertyModel.COLUMN_VALUE);

      try
      {
        TableCellEditor editor = _editingInspector.getPropertyTable().getCellEditor();
        if (editor != null)
        {
          editor.cancelCellEditing();
        }

        // Unlike the dialog path, the write happens right away on the thread that delivered the
        // event, after any in-place cell edit has been cancelled.
        model.setPropertyByID(columnIndex, _editedProperty, newValue);
      }
      catch (ThreadDeath td)
      {
        throw td;
      }
      catch (Throwable th)
      {
        th.printStackTrace();
        showErrorMessage(_editedProperty, _editorFactory, _editingInspector, th, newValue);
      }
    }
    
    private Object _editedProperty;
    private PropertyEditorFactory _editorFactory;
    private PropertyInspector _editingInspector;
  }
 
  /**
   * Caches the reflective getCause lookup; the flag records that the lookup was made even when it
   * found nothing.
   */
  private static boolean _sMethodInitialized;
  private static Method _sGetCauseMethod;
  private static final String _OK_COMMAND = "OK";
  private static final String _CANCEL_COMMAND = "Cancel";
  private static final String _HELP_COMMAND = "Help";
  private static final String _SIMULATE_HELP_COMMAND = "SimulateHelp";
  private static final String _KEY_HELP = "HELP";
  private static final String _KEY_OK = "OK";
  private static final String _KEY_CANCEL = "CANCEL";
  private static final String _KEY_SHORT_ERROR = "SHORT_ERROR"; // "<propertyname>"
  private static final String _KEY_LONG_ERROR = "LONG_ERROR"; // "<propertyname>,<value>"
  private static final String _KEY_SHORT_ERROR_REASON = "SHORT_ERROR_REASON"; // "<propertyname>,<reason>"
  private static final String _KEY_LONG_ERROR_REASON = "LONG_ERROR_REASON"; // "<propertyname>,<value>,<reason>"
  private SelectionModel _selectionModel;
  private PropertyModel _model;
  private Vector _inspectors = new Vector();
  
  /**
   * Maps each registered inspector to Boolean.TRUE or Boolean.FALSE.
   */
  private Hashtable _isPinned = new Hashtable(7);
  /**
   * Maps a property ID to its single tear-off container.
   */
  private Hashtable _tearOffEditors = new Hashtable(7);
  private Hashtable _propertyIDs = new Hashtable(7);
  /**
   * Maps a container to its TearOffListener, keyed by container so closing a window can find the
   * listener.
   */
  private Hashtable _listeners = new Hashtable(7);
  
  /**
   * These three fields are non-null only while the advanced dialog is open, and TearOffListener
   * compares them to skip that editor's changes.
   */
  private Object _advancedID;
  private PropertyEditorFactory _advancedFactory;
  private PropertyInspector _advancedInspector;
  private int _tearOffVisibleCount = 0;
  private boolean _inShowAdvancedEditor;

  private CustomDialogHandler _dialogHandler;
  private JDialog _advancedDialog;
  
  private boolean _ok; // need to relay between method calls, so make it an ivar
}
