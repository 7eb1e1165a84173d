package oracle.bali.inspector;

import java.awt.Component;
import java.beans.PropertyEditor;

/**
 * A PropertyEditor that may also offer a small custom editor, shown by the
 * PropertyInspector in a tear-off palette window.
 */
public interface ExtendedPropertyEditor extends PropertyEditor
{
  /**
   * Returns true if getSmallCustomEditor returns an editor.
   */
  public boolean supportsSmallCustomEditor();

  /**
   * Returns the small custom editor, or null.
   */
  public Component getSmallCustomEditor();
}
