package oracle.bali.inspector.editors;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyEditorSupport;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

import oracle.bali.ewt.chooser.font.FontPane;
import oracle.bali.inspector.ExtendedPropertyEditor;

/**
 * <code>FontEditor</code> is a <em>PropertyEditor</em> that understands
 * <code>Font</code>s. This editor implements the
 * {@link ExtendedPropertyEditor} interface.
 *
 */
public class FontEditor
  extends PropertyEditorSupport
  implements ExtendedPropertyEditor
{
  /**
   * Sets the current value of this editor.
   * 
   */
  
  public void setValue(Object newValue)
  {
     Font   newFont = (Font) newValue;

     // Both font panes, when already built, are updated to match a value set from outside.
     super.setValue(newFont);

     if (_customFontPane != null)
       _customFontPane.setCurrentFont(newFont);

     if (_tearOffFontPane != null)
       _tearOffFontPane.setCurrentFont(newFont);
  }

  /**
   * Returns <CODE>true</CODE>, this editor is immediately paintable.
   */
  
  public boolean isPaintable()
  {
     return true;
  }

  /**
   * We paint the itemValue as a sample text in the font.
   */
  public final void paintValue(Graphics g, Rectangle paintBounds)
  {
    paintValue(
       getValue(), g, Locale.getDefault(),
       paintBounds.x, paintBounds.y, paintBounds.width, paintBounds.height);
  }

  /**
   * Returns the code that when compiled initializes the current
   * value of this editor.
   */
  
  public String getJavaInitializationString()
  {
     // For example, Font("Dialog", Font.BOLD, 12) gives new java.awt.Font("Dialog", 1, 12).
     Font font = _getFont();
     if (font == null)
       return "null";

     return "new java.awt.Font(\"" + font.getFamily() + "\", " +
            font.getStyle() + ", " + font.getSize() + ")";
  }

/*------------------------------------------------------------------------------
 *
 * ExtendedPropertyEditor implementation
 *
 *----------------------------------------------------------------------------*/  

  /**
   * Not supported.
   */
  
  public final String getAsText()
  {
     return null;
  }

  /**
  *  Not supported
  */

  public final void setAsText(String s) throws IllegalArgumentException
  {
     // Do nothing.
  }

  /**
   * Returns the java.awt.Component as the property editor.
   */
  
  public Component getCustomEditor()
  {
    if (_customEditor == null)
    {
      FontPane fontPane = new FontPane();
      // bold and italic style buttons
      fontPane.setStyleButtonMask(3);
      fontPane.setAlignmentButtonMask(0);
      fontPane.setColorComponentMask(0);
      fontPane.setCurrentFont(_getFont());
      
      // A single listener is shared by both panes and dispatches on event source.
      if (_listener == null)
        _listener = new Listener();
      fontPane.addPropertyChangeListener(_listener);

      _customFontPane = fontPane;
      
      JPanel customEditor = new JPanel(new BorderLayout());
      customEditor.setBorder(_sBORDER);
      customEditor.add(BorderLayout.CENTER, fontPane);
      
      _customEditor = customEditor;

    }
    return _customEditor;
  }

  /**
   * Font supports a custom editor.
   */
  
   public boolean supportsCustomEditor()
   {
      return true;
   }

  /**
   * {@inheritDoc}
   */
  public Object textToValue(String s, Locale compLoc)
    throws IllegalArgumentException
  {
    return null;
  }

  /**
   * {@inheritDoc}
   */
  public String valueToText(Object realValue, Locale compLoc)
  {
    return "null";
  }
  
  /**
   * {@inheritDoc}
   */
  public void paintValue(Object realValue, Graphics gp, Locale compLoc,
                         int x, int y, int width, int height)
  {
    Font      oldFont = gp.getFont();
    Font      currFont = (Font) realValue;

    // A null value falls back to the Graphics' current font. If that is also null, nothing is
    // drawn.
    if (currFont == null)
      currFont = oldFont;

    if (currFont != null)
    {
      gp.setFont(currFont);
      FontMetrics metrics = gp.getFontMetrics(currFont);

      int  ascent = metrics.getAscent();
      int  fontHeight = ascent + metrics.getDescent();


      // The sample text is looked up per locale on every paint. A missing key throws
      // MissingResourceException.
      ResourceBundle bundle = ResourceBundle.getBundle(
                                            _BUNDLE_NAME,
                                            compLoc);
      String    str = bundle.getString(_KEY_STRING);

      // The baseline centers the text vertically. With height 20, ascent 12 and descent 3,
      // (20-15)/2 = 2, so the baseline lands at y+14.
      gp.drawString(str, x, y + ((height - fontHeight) / 2) + ascent);
    }

    // The Graphics is shared with the caller, so its font is restored.
    gp.setFont(oldFont);
  }

  /**
   * {@inheritDoc}
   */
  public boolean supportsSmallCustomEditor()
  {
    return true;
  }

  /**
   * {@inheritDoc}
   */
  public Component getSmallCustomEditor()
  {
    if (_tearOffEditor == null)
    {
      // This pane is separate from the advanced pane. setValue keeps both in sync.
      FontPane fontPane = new FontPane();
      // bold and italic style buttons
      fontPane.setStyleButtonMask(3);
      fontPane.setAlignmentButtonMask(0);
      fontPane.setColorComponentMask(0);
      fontPane.setCurrentFont(_getFont());
      // The preview is hidden to keep the tear-off compact.
      fontPane.setPreviewAreaVisible(false);
      
      if (_listener == null)
        _listener = new Listener();
      fontPane.addPropertyChangeListener(_listener);

      _tearOffFontPane = fontPane;
      
      JPanel tearOffEditor = new JPanel(new BorderLayout());
      tearOffEditor.setBorder(_sBORDER);
      tearOffEditor.add(BorderLayout.CENTER, fontPane);
      
      _tearOffEditor = tearOffEditor;

    }

    return _tearOffEditor;
  }

  /**
   * Returns the font pane used to edit the font, so
   * that external collaborators can customize the control.
   */
  public FontPane getTearOffFontPane()
  {
    // This builds the tear-off pane if needed, so the returned field is set.
    getSmallCustomEditor();
    return _tearOffFontPane;
  }

  /**
   * Returns the font pane used to edit the font, so
   * that external collaborators can customize the control.
   */
  public FontPane getAdvancedFontPane()
  {
    // This builds the advanced pane if needed, so the returned field is set.
    getCustomEditor();
    return _customFontPane;
  }


/*------------------------------------------------------------------------------
 *
 * Private methods and classes
 *
 *----------------------------------------------------------------------------*/

  /**
   * Returns the value of the property editor as a font.
   */
  private Font _getFont()
  {
    return (Font) getValue();
  }

  /**
   * Sets the value of the property editor without updating the
   * font panes.
   */
  private void _setValue(Object newValue)
  {
    // Pane changes come through here, so the value isn't pushed back into the panes that reported
    // it.
    super.setValue(newValue);
  }
  

  private class Listener implements PropertyChangeListener
  {
      public void propertyChange(PropertyChangeEvent e)
      {
         Object newValue = null;
         // Only a font change counts; other property changes of the panes (e.g. "ancestor") do not.
         if (!FontPane.PROPERTY_CURRENT_FONT.equals(e.getPropertyName()))
           return;
         if (e.getSource() == _customFontPane)
         {
           newValue = _customFontPane.getCurrentFont();
           // The other pane is kept on the same font, so its next change starts from this one.
           if (_tearOffFontPane != null)
             _tearOffFontPane.setCurrentFont((Font) newValue);
         }
         else
         {
            // Any source other than the advanced pane is treated as the tear-off pane.
            newValue = _tearOffFontPane.getCurrentFont();
            if (_customFontPane != null)
              _customFontPane.setCurrentFont((Font) newValue);
         }
         _setValue(newValue);
      }
  }

   private static final Border _sBORDER = new EmptyBorder(8, 8, 8, 8); 
   private static final String _BUNDLE_NAME =
     "oracle.bali.inspector.resource.InspectorBundle";
  
   private static final String      _KEY_STRING = "FONT_EDITOR_STRING";
   private FontPane                 _customFontPane;
   private FontPane                 _tearOffFontPane;
   private JPanel                   _customEditor;
   private JPanel                   _tearOffEditor;
   private PropertyChangeListener   _listener;
}
