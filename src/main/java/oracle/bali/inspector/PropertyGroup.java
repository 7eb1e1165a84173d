package oracle.bali.inspector;

import java.util.Locale;

/**
 * A group of related properties, such as the COLUMN_GROUP value of a
 * PropertyModel row.
 */
public interface PropertyGroup
{
  /**
   * Returns the name of the group in the given locale.
   */
  public String getName(Locale l);
}
