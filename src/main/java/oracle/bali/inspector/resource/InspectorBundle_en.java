package oracle.bali.inspector.resource;

import java.util.ListResourceBundle;

/**
 * English strings for the inspector. It holds no keys: every lookup goes to the parent (base)
 * bundle. Its being found keeps getBundle from falling back to the default locale's bundle when
 * English is asked for on a machine of another language.
 */
public class InspectorBundle_en
  extends ListResourceBundle
{
  public Object[][] getContents()
  {
    return new Object[0][];
  }
}
