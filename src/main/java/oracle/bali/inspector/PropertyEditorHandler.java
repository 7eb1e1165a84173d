/*
 * Serves one property table both as cell renderer and as cell editor for the rows that carry a
 * PropertyEditorFactory. For each row it reads the factory and the value from two columns of the
 * PropertyModel and loads the value into the factory before drawing or editing. When rendering, it
 * uses the factory's value renderer if it has one. When editing, it wraps the component of a
 * delegated TableCellEditor in a panel with optional tear-off and advanced buttons. The edited row
 * is kept in _row from getTableCellEditorComponent until stopCellEditing or cancelCellEditing
 * reset it, and the button actions and key forwarding act only while it is set.
 */
package oracle.bali.inspector;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.EventObject;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.event.CellEditorListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/**
 * TableCellEditor for all interactions with PropertyEditors and PropertyEditorFactory.
 * It provides in-place editing, tear-off, and advanced editors.
 */
class PropertyEditorHandler extends DefaultTableCellRenderer implements TableCellEditor, ActionListener
{
  /**
   * Most TableCellEditor calls go straight to the wrapped editor; the inspector supplies button
   * icons and tooltip text, and opens the advanced and tear-off editors.
   */
  public PropertyEditorHandler (PropertyInspector inspector, TableCellEditor editor)
  {
    _editor = editor;
    _inspector = inspector;
  }

  /**
   * A value of -1 for either index makes its first use ask the model for that column by name and
   * cache the result.
   */
  public void setIndicies (int valueIndex, int factoryIndex)
  {
    _valueIndex = valueIndex;
    _factoryIndex = factoryIndex;
  }

  /**
   * Only a SwitchingCellEditor is reset here; any other wrapped editor is left as it is.
   */
  public void clear ()
  {
    if (_editor instanceof SwitchingCellEditor)
    {
      ((SwitchingCellEditor) _editor).init ();
    }
  }

  public Component getTableCellRendererComponent (JTable table, Object value,
      boolean isSelected, boolean hasFocus, int row, int column)
  {
    // The same renderer instance draws every cell, so this drops the previous cell's text before
    // the fallback path draws the new one.
    setValue (null);
    TableCellRenderer renderer = null;
    // The table's model must be a PropertyModel; any other model makes this cast throw
    // ClassCastException.
    PropertyModel model = (PropertyModel) table.getModel ();
    PropertyEditorFactory editorFactory = _getEditorFactory (model, row);
    if (editorFactory != null)
    {
      Object data = _getValue (model, row);
      try
      {
        // The factory's editor is loaded with this row's value before the renderer is chosen,
        // because the renderer paints the editor's current value. Failures are printed, and the
        // value is rendered as plain text, since the editor still holds another row's value.
        editorFactory.setEditorValue (data);
      }
      catch (Exception e)
      {
        e.printStackTrace ();
        return super.getTableCellRendererComponent (table, value, isSelected, hasFocus, row, column);
      }
      if (editorFactory.hasValueRenderer ())
      {
        renderer = editorFactory.getValueRenderer ();
      }
    }
    // fall back to the default renderer when no value renderer is available
    return (renderer == null) ? super.getTableCellRendererComponent (table, value,  isSelected, hasFocus, row, column) :
      renderer.getTableCellRendererComponent (table, value, isSelected, hasFocus, row, column);
  }

  public Component getTableCellEditorComponent (JTable table, Object value,
                                                boolean isSelected, int row, int column)
  {
    PropertyModel model = (PropertyModel) table.getModel ();
    Component c = _editor.getTableCellEditorComponent (table, value, isSelected, row, column);
    PropertyEditorFactory editorFactory = _getEditorFactory (model, row);
    JPanel buttons = new JPanel (new BorderLayout (0, 0));
    Component tearOffButton = null;
    Component advancedButton = null;
    if (editorFactory != null)
    {
      Object data = _getValue (model, row);
      try
      {
        // A failure is printed and editing still goes on, with the buttons chosen from whatever
        // the factory reports afterwards.
        editorFactory.setEditorValue (data);
      }
      catch (Exception e)
      {
        e.printStackTrace ();
      }
      // The advanced button sits at the right and the tear-off button at the left of the button
      // strip, which itself sits to the right of the editor component.
      if (editorFactory.hasAdvancedEditor ())
      {
        advancedButton = _getAdvancedButton ();
        buttons.add (BorderLayout.EAST, advancedButton);
      }
      if (editorFactory.hasTearOffEditor ())
      {
        tearOffButton = _getTearOffButton ();
        buttons.add (BorderLayout.WEST, tearOffButton);
      }
    }
    // Focus goes to the editor component if it can take focus, otherwise to the tear-off button,
    // then to the advanced button. For example, a non-focusable editor with only an advanced
    // button sends focus to that button.
    final Component focus = ((c != null) && c.isFocusTraversable ())
      ? c 
      : (tearOffButton != null) 
        ? tearOffButton
        : (advancedButton != null)
          ? advancedButton
          : null;
    JPanel control = new JPanel (new BorderLayout (0, 0))
      {
        public void requestFocus ()
        {
          if (focus != null)
          {
            focus.requestFocus ();
          }
          else
          {
            super.requestFocus ();
          }
        }

        // The wrapper refuses focus itself, so focus reaches the target through requestFocus
        // instead.
        public boolean isFocusable ()
        {
          return false;
        }

        protected boolean processKeyBinding (KeyStroke ks,
                                             final KeyEvent e, int condition, boolean pressed)
        {
          // Only WHEN_FOCUSED bindings are rerouted; bindings for the other conditions are handled
          // normally.
          if (condition != JComponent.WHEN_FOCUSED)
          {
            return super.processKeyBinding (ks, e, condition, pressed);
          }
          if (focus != null &&
              (PropertyEditorHandler.this._row != -1))   // still in a cell editor
          {
            // The key event is re-sent to the focus target after the current event has been
            // processed. Returning false leaves the binding unhandled by the wrapper.
            SwingUtilities.invokeLater
            (
              new Runnable ()
              {
                public void run ()
                {
                  focus.dispatchEvent (e);
                }
              }
            );
          }
          return false;
        }
      };
    control.add (BorderLayout.CENTER, c);
    control.add (BorderLayout.EAST, buttons);
    // _row is set last and stays set until _clear runs, so button clicks and forwarded keys act on
    // this row only.
    _row = row;
    return control;
  }

  public Object getCellEditorValue ()
  {
    return _editor.getCellEditorValue ();
  }

  public boolean isCellEditable (EventObject anEvent)
  {
    // An input event that has already been consumed never starts editing, whatever the wrapped
    // editor would decide.
    if ((anEvent instanceof InputEvent) && (((InputEvent) anEvent).isConsumed ()))
    {
      return false;
    }
    return _editor.isCellEditable (anEvent);
  }

  public boolean shouldSelectCell (EventObject anEvent)
  {
    return _editor.shouldSelectCell (anEvent);
  }

  public boolean stopCellEditing ()
  {
    // The row and buttons are cleared before the wrapped editor is told to stop, so clicks on the
    // old buttons after this are ignored.
    _clear ();
    return _editor.stopCellEditing ();
  }

  public void cancelCellEditing ()
  {
    _clear ();
    _editor.cancelCellEditing ();
  }

  public void addCellEditorListener (CellEditorListener l)
  {
    _editor.addCellEditorListener (l);
  }

  public void removeCellEditorListener (CellEditorListener l)
  {
    _editor.removeCellEditorListener (l);
  }

  public void paintComponent (Graphics g)
  {
    Rectangle r = getBounds ();
    Color c = g.getColor ();
    g.setColor (getBackground ());
    // The whole component, from its own origin, is filled with the background color before the
    // default painting, so no area is left unpainted.
    g.fillRect (0, 0, r.width, r.height);
    g.setColor (c);
    super.paintComponent (g);
  }

  private void _clear ()
  {
    // -1 marks that no cell is being edited; actionPerformed and the key forwarding both check for
    // it.
    _row = -1;
    if (_tearOffButton != null)
    {
      _tearOffButton.removeActionListener (this);
    }
    // The buttons are dropped together with their listeners, so the next editing session creates
    // new ones.
    _tearOffButton = null;
    if (_advancedButton != null)
    {
      _advancedButton.removeActionListener (this);
    }
    _advancedButton = null;
  }

  private Object _getValue (PropertyModel model, int row)
  {
    if (_valueIndex == -1)
    {
      _valueIndex = model.getColumnIndex (PropertyModel.COLUMN_VALUE);
    }
    return model.getValueAt (row, _valueIndex);
  }

  private PropertyEditorFactory _getEditorFactory (PropertyModel model, int row)
  {
    if (_factoryIndex == -1)
    {
      _factoryIndex = model.getColumnIndex (PropertyModel.COLUMN_EDITOR_FACTORY);
    }
    Object data = model.getValueAt (row, _factoryIndex);
    // A cell that does not hold a factory yields null, which means default rendering and no
    // buttons.
    return (data instanceof PropertyEditorFactory) ? (PropertyEditorFactory) data : null;
  }

  private Component _getAdvancedButton ()
  {
    // The button is created once per editing session, because _clear drops it when editing ends.
    if (_advancedButton == null)
    {
      _advancedButton = new JButton ();
      _advancedButton.setMargin (new Insets (2, 2, 2, 2));
      _advancedButton.setActionCommand (_ADVANCED_COMMAND);
      _advancedButton.addActionListener (this);
      _advancedButton.setIcon (_inspector.getIcon ("advanced"));
      _advancedButton.setToolTipText (_inspector.__getTranslatedString (_KEY_TOOLTIP));
    }
    return _advancedButton;
  }

  private Component _getTearOffButton ()
  {
    if (_tearOffButton == null)
    {
      _tearOffButton = new JButton ();
      _tearOffButton.setMargin (new Insets (2, 2, 2, 2));
      _tearOffButton.setActionCommand (_TEAR_OFF_COMMAND);
      _tearOffButton.addActionListener (this);
      _tearOffButton.setIcon (_inspector.getIcon ("tearoff"));
      _tearOffButton.setToolTipText (_inspector.__getTranslatedString (_KEY_TEAROFF_TOOLTIP));
    }
    return _tearOffButton;
  }

  public void actionPerformed (ActionEvent e)
  {
    // A click that arrives after editing has ended is ignored.
    if (_row == -1)
    {
      return;
    }
    String cmd = e.getActionCommand ();
    // The action command tells the two buttons apart, since both report to this same listener.
    if (_ADVANCED_COMMAND.equals (cmd))
    {
      _inspector.showAdvancedEditor (_row);
    }
    else if (_TEAR_OFF_COMMAND.equals (cmd))
    {
      _inspector.showTearOffEditorPalette (_row);
    }
  }

  private static final String _TEAR_OFF_COMMAND = "showTearOff";
  private static final String _ADVANCED_COMMAND = "showAdvanced";

  private static final String _KEY_TOOLTIP = "ADVANCED_EDITOR_TOOLTIP";
  private static final String _KEY_TEAROFF_TOOLTIP = "TEAROFF_EDITOR_TOOLTIP";

  private JButton _advancedButton;
  private JButton _tearOffButton;
  /**
   * This field is package-visible and read from the anonymous panel's key handling through
   * PropertyEditorHandler.this.
   */
  int _row;
  private PropertyInspector _inspector;
  private TableCellEditor _editor;
  /**
   * These cache the model's column positions for the value and the editor factory.
   */
  private int _valueIndex, _factoryIndex;
}
