package oracle.bali.inspector;

/**
 * Describes one expanded drillable property: its ID and, nested, the
 * properties expanded inside it.
 *
 * @see PropertyInspector#getExpandedProperties
 * @see PropertyInspector#setExpandedProperties
 */
public final class PropertyExpansionState
{
  /**
   * Creates the state of an expanded property.
   *
   * @param propertyID the property's COLUMN_ID value in its model
   * @param expandedProperties the states of the properties expanded inside
   *        it, or <code>null</code> for none
   */
  public PropertyExpansionState(
    Object                   propertyID,
    PropertyExpansionState[] expandedProperties)
  {
    _propertyID = propertyID;
    _expandedProperties = expandedProperties;
  }

  /**
   * Returns the ID of the expanded property.
   */
  public Object getPropertyID()
  {
    return _propertyID;
  }

  /**
   * Returns the states of the properties expanded inside this one, as
   * given to the constructor.
   */
  public PropertyExpansionState[] getExpandedProperties()
  {
    return _expandedProperties;
  }

  private final Object                   _propertyID;
  private final PropertyExpansionState[] _expandedProperties;
}
