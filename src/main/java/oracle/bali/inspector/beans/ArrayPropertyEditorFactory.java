package oracle.bali.inspector.beans;

import java.lang.reflect.Array;

/**
 * A PropertyEditorFactory for arrays.
 */
class ArrayPropertyEditorFactory extends AbstractPropertyEditorFactory
{
  /**
   * Creates a new ArrayPropertyEditorFactory with a specified parent 
   * array element to edit.
   * @param parent  The array containing the element to edit.
   * @param index  The index of the array element to edit.
   * @throws IllegalArgumentException  if <code>parent == null</code>.
   */
  public ArrayPropertyEditorFactory(Object parent, int index)
  {
    // The superclass rejects a null parent with IllegalArgumentException.
    super(parent);

    _index = index;
  }

  /**
   * Retrieves the index of the element that this is associated with.
   * @return  The index of the array value in the array that this is
   *    associated with.
   */
  public int getIndex()
  {
    return _index;
  }

  // implements PropertyEditorFactory
  public String getDisplayName()
  {
    // The display name is the index itself, for example "3".
    return Integer.toString(getIndex());
  }

  // implements PropertyEditorFactory
  public boolean setValue(Object newValue)
    throws ArrayIndexOutOfBoundsException, IllegalArgumentException
  {
    // Change is decided by identity against the cached value before the write. The write happens
    // in either case.
    boolean changed = (getCachedValue() != newValue);

	// If Array.set throws for a bad index or an incompatible value, the cached values are left
	// unchanged.
	Array.set(getTarget(), getIndex(), newValue);
    setCachedValue(newValue);
    setCachedDisplayValue(INVALID_PROPERTY);

    return changed;
  }

  // implements PropertyEditorFactory
  public Object getValue(Object target)
    throws ArrayIndexOutOfBoundsException, IllegalArgumentException
  {
    Object value = getCachedValue();
    
    // Only the first read after invalidation touches the array. Later reads return the cached
    // element even if the array has changed since.
    if ( value == INVALID_PROPERTY )
    {
      value = Array.get(target, getIndex());
      setCachedValue(value);
    }
    
    return value;
  }

  /**
   * {@inheritDoc}
   */
  public boolean isReadable()
  {
    boolean readable = true;
    
    try
    {
      // An index outside the array makes the property unreadable instead of throwing.
      Array.get(getTarget(), getIndex());
    }
    catch (Exception e)
    {
      readable = false;
    }
    
    return readable;
  }

  /**
   * {@inheritDoc}
   */
  public boolean isWritable()
  {
    return true;
  }

  /**
   * {@inheritDoc}
   */
  public Class getType() 
  {
    // This is the array's element type, for example int.class for an int[] target.
    return getTarget().getClass().getComponentType();
  }

  protected Object createPropertyID()
  {
    // A fresh Object makes each factory's ID equal only to itself.
    return new Object();
  }

  private int         _index;
}
