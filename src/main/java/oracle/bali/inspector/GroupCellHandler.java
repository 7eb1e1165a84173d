package oracle.bali.inspector;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.CellEditorListener;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/**
 * Renderer and editor of the display name column. Each cell is indented by
 * its row's level and shows an expand or collapse handle when the row has
 * children: a group row, or a drillable property with a sub-model.
 */
class GroupCellHandler implements TableCellRenderer, TableCellEditor
{
  // Wraps the display name renderer and no editor, so names are not editable.
  public GroupCellHandler(PropertyInspector inspector)
  {
    this(inspector, null, null);
  }

  // Wraps the given renderer (the display name renderer when null) and
  // editor (none when null).
  public GroupCellHandler(PropertyInspector inspector,
                          TableCellRenderer renderer,
                          TableCellEditor editor)
  {
    _inspector = inspector;
    _renderer = (renderer != null) ?
                renderer : DisplayNameRenderer.getTableCellRenderer();
    _editor = editor;
    _levelIndex = -1;
    _drillableIndex = -1;
    _rendererContent = new Content();
    _editorContent = new Content();
    _loadIcons();
  }

  // Returns the renderer this handler wraps.
  public TableCellRenderer getDefaultRenderer()
  {
    return _renderer;
  }

  // Returns the editor this handler wraps, or null.
  public TableCellEditor getDefaultEditor()
  {
    return _editor;
  }

  // Sets the model columns of the row level and the drillable flag; -1 for
  // a column the model lacks.
  public void setIndicies(int levelIndex, int drillableIndex)
  {
    _levelIndex = levelIndex;
    _drillableIndex = drillableIndex;
  }

  // Updates the handle icons and the components this handler owns for a
  // new look and feel.
  public void updateUI()
  {
    _loadIcons();
    SwingUtilities.updateComponentTreeUI(_rendererContent);
    SwingUtilities.updateComponentTreeUI(_editorContent);

    if (_renderer instanceof Component)
      SwingUtilities.updateComponentTreeUI((Component)_renderer);
  }

  public Component getTableCellRendererComponent(JTable table, Object value,
                                                 boolean isSelected,
                                                 boolean hasFocus,
                                                 int row, int column)
  {
    Component c = _renderer.getTableCellRendererComponent(table, value,
                                                          isSelected,
                                                          hasFocus,
                                                          row, column);

    _configure(_rendererContent, c, _getModel(table), row, value);

    return _rendererContent;
  }

  // Toggles a row with children on a press on its handle, and starts no
  // edit then; other events go to the wrapped editor.
  public boolean isCellEditable(EventObject e)
  {
    if ((e instanceof MouseEvent) && (e.getSource() instanceof JTable))
    {
      MouseEvent me = (MouseEvent)e;
      JTable table = (JTable)e.getSource();

      if ((me.getID() == MouseEvent.MOUSE_PRESSED) &&
          SwingUtilities.isLeftMouseButton(me))
      {
        Point p = me.getPoint();
        int row = table.rowAtPoint(p);
        int column = table.columnAtPoint(p);
        PropertyModel model = _getModel(table);

        if ((row >= 0) && (column >= 0) && __cellHasChildren(model, row) &&
            _isOnHandle(table, model, row, column, p.x))
        {
          __setCellExpanded(model, row, !__isCellExpanded(model, row));

          return false;
        }
      }
    }

    return (_editor != null) && _editor.isCellEditable(e);
  }

  public Component getTableCellEditorComponent(JTable table, Object value,
                                               boolean isSelected,
                                               int row, int column)
  {
    if (_editor == null)
      return null;

    Component c = _editor.getTableCellEditorComponent(table, value,
                                                      isSelected,
                                                      row, column);

    _configure(_editorContent, c, _getModel(table), row, value);

    return _editorContent;
  }

  public Object getCellEditorValue()
  {
    return (_editor == null) ? null : _editor.getCellEditorValue();
  }

  public boolean shouldSelectCell(EventObject e)
  {
    return (_editor == null) || _editor.shouldSelectCell(e);
  }

  public boolean stopCellEditing()
  {
    return (_editor == null) || _editor.stopCellEditing();
  }

  public void cancelCellEditing()
  {
    if (_editor != null)
      _editor.cancelCellEditing();
  }

  public void addCellEditorListener(CellEditorListener l)
  {
    if (_editor != null)
      _editor.addCellEditorListener(l);
  }

  public void removeCellEditorListener(CellEditorListener l)
  {
    if (_editor != null)
      _editor.removeCellEditorListener(l);
  }

  // Whether a row has children: a group row, or a drillable property with
  // a sub-model.
  boolean __cellHasChildren(PropertyModel model, int row)
  {
    if ((model == null) || (row < 0) || (row >= model.getRowCount()))
      return false;

    if (_isGroupRow(model, row))
      return true;

    if ((_drillableIndex < 0) ||
        !Boolean.TRUE.equals(model.getValueAt(row, _drillableIndex)))
      return false;

    return model.getPropertyModel(row) != null;
  }

  // Whether the group or property of a row is expanded in the inspector's
  // filterer.
  boolean __isCellExpanded(PropertyModel model, int row)
  {
    if (!(model instanceof PropertyFilterer) || (row < 0) ||
        (row >= model.getRowCount()))
      return false;

    PropertyFilterer filterer = (PropertyFilterer)model;
    int index = filterer.getModelIndex(row);

    if (index < 0)
    {
      PropertyGroup group = filterer.getPropertyGroupAtIndex(index);

      return (group != null) && filterer.isGroupExpanded(group);
    }

    return filterer.isPropertyExpanded(row);
  }

  // Expands or collapses the group or property of a row in the inspector's
  // filterer.
  void __setCellExpanded(PropertyModel model, int row, boolean expanded)
  {
    if (!(model instanceof PropertyFilterer) || (row < 0) ||
        (row >= model.getRowCount()))
      return;

    // Rows move under an open editor, so a pending edit is committed first.
    if (_inspector != null)
      _inspector.__commitEdit();

    PropertyFilterer filterer = (PropertyFilterer)model;
    int index = filterer.getModelIndex(row);

    if (index < 0)
    {
      PropertyGroup group = filterer.getPropertyGroupAtIndex(index);

      if (group != null)
        filterer.setGroupExpanded(group, expanded);
    }
    else
    {
      filterer.setPropertyExpanded(row, expanded);
    }
  }

  private static PropertyModel _getModel(JTable table)
  {
    return (table.getModel() instanceof PropertyModel) ?
           (PropertyModel)table.getModel() : null;
  }

  private static boolean _isGroupRow(PropertyModel model, int row)
  {
    return (model instanceof PropertyFilterer) &&
           (((PropertyFilterer)model).getModelIndex(row) < 0);
  }

  private int _getLevel(PropertyModel model, int row)
  {
    if ((model == null) || (_levelIndex < 0) || (row < 0) ||
        (row >= model.getRowCount()))
      return 0;

    Object level = model.getValueAt(row, _levelIndex);

    return (level instanceof Number) ?
           Math.max(0, ((Number)level).intValue()) : 0;
  }

  private boolean _isOnHandle(JTable table, PropertyModel model, int row,
                              int column, int x)
  {
    Rectangle cell = table.getCellRect(row, column, false);
    int start = cell.x + (_getLevel(model, row) * _indent);

    // A pixel or two of slack covers the cell's border.
    return (x >= start) && (x < start + _indent + 2);
  }

  private void _configure(Content content, Component c, PropertyModel model,
                          int row, Object value)
  {
    Icon handle = null;

    if (__cellHasChildren(model, row))
      handle = __isCellExpanded(model, row) ? _expandedIcon : _collapsedIcon;

    String name;

    if (c instanceof JLabel)
      name = ((JLabel)c).getText();
    else
      name = (value == null) ? null : value.toString();

    content.__set(c, _getLevel(model, row) * _indent, _indent, handle, name);
  }

  private void _loadIcons()
  {
    _expandedIcon = UIManager.getIcon("Tree.expandedIcon");
    _collapsedIcon = UIManager.getIcon("Tree.collapsedIcon");

    int width = 8;

    if (_expandedIcon != null)
      width = Math.max(width, _expandedIcon.getIconWidth());

    if (_collapsedIcon != null)
      width = Math.max(width, _collapsedIcon.getIconWidth());

    _indent = width + 4;
  }

  // The component of a name cell: indent, handle, then the wrapped
  // renderer's or editor's component. Colours set on it are passed on to
  // that component.
  static class Content extends JComponent implements Accessible
  {
    Content()
    {
      setOpaque(true);
    }

    void __set(Component child, int indent, int handleWidth, Icon handle,
               String name)
    {
      if ((child != null) && (child.getParent() != this))
      {
        if ((_child != null) && (_child.getParent() == this))
          remove(_child);

        add(child);
      }

      _child = child;
      _indent = indent;
      _handleWidth = handleWidth;
      _handle = handle;
      _name = name;

      // The indent may differ from the last row drawn in the same bounds.
      doLayout();
    }

    public void setBounds(int x, int y, int width, int height)
    {
      super.setBounds(x, y, width, height);

      // Laid out here, since a cell renderer is not always validated.
      doLayout();
    }

    public void setForeground(Color fg)
    {
      super.setForeground(fg);

      if (_child != null)
        _child.setForeground(fg);
    }

    public void setBackground(Color bg)
    {
      super.setBackground(bg);

      if (_child != null)
        _child.setBackground(bg);
    }

    public void doLayout()
    {
      if (_child != null)
      {
        Insets i = getInsets();
        int x = i.left + _indent + _handleWidth;

        _child.setBounds(x, i.top, Math.max(0, getWidth() - x - i.right),
                         Math.max(0, getHeight() - i.top - i.bottom));
      }
    }

    public Dimension getPreferredSize()
    {
      if (isPreferredSizeSet())
        return super.getPreferredSize();

      Insets i = getInsets();
      Dimension d = (_child != null) ?
                    _child.getPreferredSize() : new Dimension(0, 0);
      int height = d.height;

      if (_handle != null)
        height = Math.max(height, _handle.getIconHeight());

      return new Dimension(i.left + _indent + _handleWidth + d.width + i.right,
                           i.top + height + i.bottom);
    }

    public String getToolTipText()
    {
      return (_child instanceof JComponent) ?
             ((JComponent)_child).getToolTipText() : super.getToolTipText();
    }

    public void requestFocus()
    {
      if (_child != null)
        _child.requestFocus();
      else
        super.requestFocus();
    }

    public boolean requestFocusInWindow()
    {
      return (_child != null) ?
             _child.requestFocusInWindow() : super.requestFocusInWindow();
    }

    public AccessibleContext getAccessibleContext()
    {
      if (accessibleContext == null)
        accessibleContext = new ContentAccessibleComponent(this);

      return accessibleContext;
    }

    protected void paintComponent(Graphics g)
    {
      if (isOpaque())
      {
        g.setColor(getBackground());
        g.fillRect(0, 0, getWidth(), getHeight());
      }

      if (_handle != null)
      {
        Insets i = getInsets();
        int x = i.left + _indent + ((_handleWidth - _handle.getIconWidth()) / 2);
        int y = i.top + ((getHeight() - i.top - i.bottom -
                          _handle.getIconHeight()) / 2);

        _handle.paintIcon(this, g, x, y);
      }
    }

    // The text of the cell, for the accessible context.
    String _name;

    private Component _child;
    private int _indent;
    private int _handleWidth;
    private Icon _handle;
  }

  private final PropertyInspector _inspector;
  private final TableCellRenderer _renderer;
  private final TableCellEditor _editor;
  private final Content _rendererContent;
  private final Content _editorContent;
  private int _levelIndex;
  private int _drillableIndex;
  private int _indent;
  private Icon _expandedIcon;
  private Icon _collapsedIcon;
}
