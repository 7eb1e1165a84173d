package oracle.bali.inspector.beans;

import oracle.bali.inspector.PropertyGroup;

/**
 * Places the properties of a BeansModel into groups.
 */
public interface BeansGroupProvider
{
  /**
   * Returns the group of the property with the given name and type, or null.
   */
  public PropertyGroup getGroup(String propertyName, Class propertyType);
}
