package oracle.bali.inspector;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.EventObject;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

import oracle.bali.inspector.swing.AbstractTableCellEditor;

/**
 * A cell editor that simply paints a component, but is uneditable.
 * A static instance is stored and retrieved by a call to #getTableCellEditor.
 */
class NullEditor extends AbstractTableCellEditor
{
  /**
   * Returns an instance of the editor that's a table cell editor.
   */
  public static TableCellEditor getTableCellEditor ()
  {
    // The shared instance has no child, so its panel stays empty and no image listener is
    // attached.
    return _sInstance;
  }

  public Component getTableCellEditorComponent
  (JTable table, Object value, boolean isSelected, int row, int column)
  {
    _value = value;
    // Resetting the cached size makes the next resize event repaint the image for the new value,
    // even if the bounds match the previous image.
    _clearImage ();
    return _panel;
  }

  public Object getCellEditorValue ()
  {
    return _value;
  }

  public boolean isCellEditable (EventObject anEvent)
  {
    return false;
  }

  public void dispose ()
  {
    _clearImage ();
    // A label exists only when a child was given, and the label and listener are always created
    // together.
    if (_label != null)
    {
      // The listener is detached before references are dropped, so resize events stop reaching a
      // disposed editor.
      _panel.removeComponentListener (_listener);
      _panel.remove (_label);
    }
    _label = null;
    _child = null;
    _value = null;
    _listener = null;
  }

  protected NullEditor (Component child)
  {
    this ();
    _child = child;
    if (child != null)
    {
      _label = new JLabel ();
      _panel.setLayout (new BorderLayout ());
      _panel.add (BorderLayout.WEST, _label);
      _listener = new ImageGenerator (this);
      _panel.addComponentListener (_listener);
    }
  }

  private NullEditor ()
  {
  }

  private void _clearImage ()
  {
    if (_label != null)
    {
      ImageIcon old = (ImageIcon) _label.getIcon ();
      _label.setIcon (null);
      if (old != null)
      {
        // The replaced image is flushed so its resources are released right away instead of
        // waiting for collection.
        old.getImage ().flush ();
      }
      // _listener is non-null here because a label implies a listener.
      _listener.init ();
    }
  }

  private static final TableCellEditor _sInstance =
    new NullEditor ();

  private Component _child;
  private Object _value;
  private JPanel _panel = new JPanel ();
  private JLabel _label;
  private ImageGenerator _listener;  // can't be anonymous

  /**
   * A component listener that listens for changes in component bounds.
   * When the bounds change, it paints the child component into a new image
   * and sets that image as the icon of the label.  Don't paint the new
   * image over the previous one; a fresh image is created each time.
   */
  private static class ImageGenerator extends ComponentAdapter
  {
    public void componentResized (ComponentEvent e)
    {
      if (_nullEditor._child == null)
      {
        return;
      }
      _createImage (e.getComponent ());
    }

    private ImageGenerator (NullEditor nullEditor)
    {
      super ();
      _nullEditor = nullEditor;
      // Starting at -1 makes the first real bounds always count as a change and produce an image.
      _width = -1;
      _height = -1;
    }

    private void _createImage (Component c)
    {
      Rectangle bounds = c.getBounds ();  // get new bounds
      int width = bounds.width;
      int height = bounds.height;
      if ((width != _width) || (height != _height))  // bounds changed?
      {
        _width = width;
        _height = height;

        Image newImage = c.createImage (width, height);
        Graphics g = newImage.getGraphics ();
        // The image's own coordinates start at 0,0, wherever the component sits.
        g.setClip (0, 0, width, height);
        g.setColor (c.getBackground ());
        g.fillRect (0, 0, width, height);
        g.setColor (c.getForeground ());
        g.setFont (c.getFont ());
        // make sure the child has allocated space so the LaF can
        // layout appropriately
        _nullEditor._child.setBounds (bounds.x, bounds.y, _width, _height);
        // The child is sized and validated before painting, so its layout matches the image size.
        _nullEditor._child.validate ();

        // Turn off double buffering, which is on by use for
        // Swing components.
        JComponent jc = (_nullEditor._child instanceof JComponent) ?
          (JComponent) _nullEditor._child : null;
        boolean buffer = (jc == null) ? false : jc.isDoubleBuffered ();
        if (jc != null)
        {
          // Double buffering is turned off so the child paints straight into the image's Graphics.
          // The earlier setting is restored after painting.
          jc.setDoubleBuffered (false);
        }
        // requires setting the value
        if (_nullEditor._child instanceof PropertyEditorRenderer)
        {
          ((PropertyEditorRenderer) _nullEditor._child).
                            __getEditor ().setValue (_nullEditor._value);
        }
        else if (_nullEditor._child instanceof DisplayValueRenderer)
        {
          String s = (_nullEditor._value == null) ? "" : _nullEditor._value.toString ();
          ((DisplayValueRenderer) _nullEditor._child).setText (s);
        }
        _nullEditor._child.paint (g);
        g.dispose ();
        // Turn back on double buffering...
        if (jc != null)
        {
          jc.setDoubleBuffered (buffer);
        }
        // The new icon is set before the old image is flushed, so the label never shows a flushed
        // image.
        ImageIcon old = (ImageIcon) _nullEditor._label.getIcon ();
        _nullEditor._label.setIcon (new ImageIcon (newImage));
        if (old != null)
        {
          old.getImage ().flush ();
        }
      }
    }

    public void init ()
    {
      _width = -1;
      _height = -1;
    }

    private int _width;
    private int _height;
    private final NullEditor _nullEditor;
  }
}
