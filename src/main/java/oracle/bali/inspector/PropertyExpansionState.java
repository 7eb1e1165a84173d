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
    _expandedProperties = (expandedProperties == null) ?
                          new PropertyExpansionState[0] :
                          expandedProperties.clone();
  }

  /**
   * Returns the ID of the expanded property.
   */
  public Object getPropertyID()
  {
    return _propertyID;
  }

  /**
   * Returns the states of the properties expanded inside this one; never
   * <code>null</code>.
   */
  public PropertyExpansionState[] getExpandedProperties()
  {
    return _expandedProperties.clone();
  }

  private final Object                   _propertyID;
  private final PropertyExpansionState[] _expandedProperties;
}
