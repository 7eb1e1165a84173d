package oracle.bali.inspector;

import java.util.Enumeration;
import java.util.NoSuchElementException;

/**
 * A simple <code>int[]</code> based vector since java.util.Vector can only
 * store java objects.
 * <p>This is equivalent to <code>java.util.Vector</code> in all ways
 * except it only takes <code>ints</code>.  The methods and functionality
 * are in the same order as the java.util.vector API with a few additions
 * for convenience (i.e. setSize, trimToSize, isEmpty).
 */
class IntVector implements Cloneable
{
  /**
   * creates an empty Vector with the default size and capacity increment
   */
  public IntVector ()
  {
    // The default constructor starts with capacity 0 and increment 0, so the first add grows the
    // array to exactly one slot, and later growth doubles it.
    this (0);
  }

  /**
   * constructs an <code>IntVector</code> with the specified initial capacity.
   *
   * @param initialCapacity the initial capacity of the IntVector
   */
  public IntVector (int initialCapacity)
  {
    this (initialCapacity, 0);
  }

  /**
   * constructs an <code>IntVector</code> with the specified initial capacity
   * and capacity increment.
   *
   * @param initialCapacity the initial capacity of the IntVector
   * @param capacityIncrement the amount by which the capacity should be
   *   increased when the vector overflows
   */
  public IntVector (int initialCapacity, int capacityIncrement)
  {
    // A negative initialCapacity makes the array allocation throw NegativeArraySizeException.
    _elementData = new int [initialCapacity];
    _capacityIncrement = capacityIncrement;
  }

  /**
   * copies the components of the vector into the specified array.
   * The array must be big enough to hold all the objects in this vector.
   */
  public final synchronized void copyInto (int anArray [])
  {
    // Only the first _elementCount slots are copied; anArray may be longer and its extra slots are
    // left untouched.
    System.arraycopy (_elementData, 0, anArray, 0, _elementCount);
  }

  /**
   * trims the capacity of this vector to the current number of elements.
   */
  public final synchronized void trimToSize ()
  {
    int oldCapacity = _elementData.length;
    // The array is reallocated only when spare capacity exists, so calling this twice is cheap.
    if (_elementCount < oldCapacity)
    {
      int [] oldData = _elementData;
      _elementData = new int[_elementCount];
      System.arraycopy (oldData, 0, _elementData, 0, _elementCount);
    }
  }

  /**
   * increases the capacity of the vector, if necessary, to ensure that it
   * can hold at least the number of components specified by the minimum
   * capacity argument.
   * @param minCapacity
   */
  public final synchronized void ensureCapacity (int minCapacity)
  {
    // Growth goes through the helper, so the new capacity may exceed minCapacity; for example,
    // capacity 10 with no increment becomes 20 when minCapacity is 11.
    if (minCapacity > _elementData.length)
    {
      _ensureCapacityHelper (minCapacity);
    }
  }

  /**
   * sets the size of this vector.  If the new size is
   * greater than the current size, new <code>int</code>s will be
   * added.  If the new size is less than the current size, all component
   * indices near the end will be truncated.
   */
  public final synchronized void setSize (int newSize)
  {
    // The array grows only when the new size exceeds the capacity. When the size shrinks, the
    // array keeps its length and the slots past newSize keep their old ints.
    if ((newSize > _elementCount) && (newSize > _elementData.length))
    {
      _ensureCapacityHelper (newSize);
    }
    // Slots between the old size and newSize may still hold removed ints, so they are cleared.
    for (int i = _elementCount ; i < newSize ; i++)
    {
      _elementData [i] = 0;
    }
    _elementCount = newSize;
  }

  /**
   * gets the current assigned capacity of this vector.
   */
  public final int capacity ()
  {
    return _elementData.length;
  }

  /**
   * returns the number of components in this vector.
   */
  public final int size ()
  {
    return _elementCount;
  }

  /**
   * checks whether this vector is empty.
   */
  public final boolean isEmpty ()
  {
    return _elementCount == 0;
  }

  /**
   * returns an enumeration of the components of this vector.  The
   * elements are returned as <code>Integer</code> objects.
   * @see java.util.Vector#elements
   */
  public final synchronized Enumeration elements ()
  {
    // The enumerator reads the live array and count, so elements added or removed during
    // enumeration change what it returns.
    return new VectorEnumerator ();
  }

  /**
   * tests whether the specified object is a component in this vector.
   * @param elem object to search for
   */
  public final boolean contains (int elem)
  {
    return (indexOf (elem, 0) >= 0);
  }

  /**
   * searches for the specified object and returns the index of the first
   * occurrence.
   * @param elem object to search for
   * @return the index of the first occurrence of the object.  Returns -1 if
   * the object is not found.
   */
  public final int indexOf (int elem)
  {
    return indexOf (elem, 0);
  }

  /**
   * searches for the specified object, starting at the specified
   * index, and returns the index of the first occurrence.
   * @param elem object to search for
   * @param index to start searching
   * @return the index of the first occurrence of the object, starting at the
   *   specified index, and ending at the end of the vector.  Returns -1 if
   *   the object was not found.
   */
  public final synchronized int indexOf (int elem, int index)
  {
    {
      // The scan stops at _elementCount, so stale ints left in spare capacity never match.
      for (int i = index ; i < _elementCount ; i++)
      {
        if (elem == _elementData[i])
          return i;
      }
    }
    return -1;
  }

  /**
   * returns the index of the last occurrence of the specified object
   * in this vector, searching backward from the end of the vector.
   *
   * @param elem the desired component.
   * @return the index of the last occurrence of the specified object
   *   in this vector, or -1 if the object is not found.
   */
  public final int lastIndexOf (int elem)
  {
    // On an empty vector this starts at -1, so the loop does not run and -1 is returned.
    return lastIndexOf (elem, _elementCount-1);
  }

  /**
   * returns the index of the last occurrence of the specified object in
   * this vector, searching backward from the specified starting index.
   *
   * @param elem the desired component
   * @param index the index for the search to start at.
   * @return the index of the last occurrence of the specified object in
   *   this vector in the range, or -1 if the object is not found.
   */
  public final synchronized int lastIndexOf (int elem, int index)
  {
    {
      for (int i = index ; i >= 0 ; i--)
      {
        if (elem == _elementData[i])
          return i;
      }
    }
    return -1;
  }

  /**
   * returns the component at the specified index.
   * @param index an index into this vector.
   * @exception ArrayIndexOutOfBoundsException if the index is negative or not
   *   less than the current size of this vector.
   * @see #setElementAt
   * @see #removeElementAt
   */
  public final synchronized int elementAt (int index)
  {
    // Only the upper bound is checked here; a negative index still fails with
    // ArrayIndexOutOfBoundsException from the array access.
    if (index >= _elementCount)
    {
      throw new ArrayIndexOutOfBoundsException (index + " >= " + _elementCount);
    }
    return _elementData [index];
  }

  /**
   * returns the first component of this vector.
   * @exception NoSuchElementException if this vector has no components.
   * @see #lastElement
   */
  public final synchronized int firstElement ()
  {
    if (_elementCount == 0)
    {
      throw new NoSuchElementException ();
    }
    return _elementData [0];
  }

  /**
   * returns the last component of the vector.
   *
   * @exception NoSuchElementException if this vector is empty.
   * @see #firstElement
   */
  public final synchronized int lastElement ()
  {
    if (_elementCount == 0)
    {
      throw new NoSuchElementException ();
    }
    return _elementData [_elementCount - 1];
  }

  /**
   * sets the component at the specified index of this vector to be the
   * specified object.  The previous component at that position is discarded.
   * <p>The index must be a value greater than or equal to 0 and less
   * than the current size of the vector.
   * @param obj what the component is to be set to
   * @param index the specified index
   * @exception ArrayIndexOutOfBoundsException if the index is negative or not
   *   less than the current size of this vector.
   * @see #elementAt
   * @see #removeElementAt
   */
  public final synchronized void setElementAt (int obj, int index)
  {
    if (index >= _elementCount)
    {
      throw new ArrayIndexOutOfBoundsException (index + " >= " + _elementCount);
    }
    _elementData [index] = obj;
  }

  /**
   * deletes the component at the specified index.  Each component with index
   * greater than the current index is shifted downward to have an index one
   * smaller than the previous index.
   * <p>The index must be a value greater than or equal to 0 and less than the
   * the current size.
   * @param index the index of the object to remove
   * @exception ArrayIndexOutOfBoundsException if the index is negative or not
   *   less than the current size of this vector.
   * @see #elementAt
   * @see #setElementAt
   */
  public final synchronized void removeElementAt (int index)
  {
    if (index >= _elementCount)
    {
      throw new ArrayIndexOutOfBoundsException (index + " >= " + _elementCount);
    } else
      if (index < 0)
      {
        throw new ArrayIndexOutOfBoundsException (index);
      }
    // j is the number of elements after index that must move down one slot. With 5 elements and
    // index 1, j is 3; with index 4, j is 0 and nothing moves.
    int j = _elementCount - index - 1;
    if (j > 0)
    {
      System.arraycopy (_elementData, index + 1, _elementData, index, j);
    }
    // The old last slot keeps its value; _elementCount alone marks where valid data ends.
    _elementCount--;
  }

  /**
   * inserts the specified object as a component in this vector at the
   * specified index.  Each component in this vector with an index greater
   * or equal to the specified index is shifted upward to have an index one
   * greater than the value it had previously.
   * <p>The index must be a value greater than or equal to 0 and less than
   * or equal to the current size of the vector.
   * @param obj the component to insert
   * @param index where to insert the new component
   * @exception ArrayIndexOutOfBoundsException if the index is negative or
   *   greater than the current size of this vector.
   */
  public final synchronized void insertElementAt (int obj,
    int index)
  {
    int newcount = _elementCount + 1;
    // An index equal to the current size is allowed and appends. With 3 elements, index 3 passes
    // the check but index 4 throws.
    if (index >= newcount)
    {
      throw new ArrayIndexOutOfBoundsException (index + " > " + _elementCount);
    }
    // Capacity is ensured before the shift, because arraycopy moves the tail one slot past the old
    // end.
    if (newcount > _elementData.length)
    {
      _ensureCapacityHelper (newcount);
    }
    // arraycopy handles the overlapping source and destination correctly. When index equals the
    // size, the length is 0 and nothing moves.
    System.arraycopy (_elementData, index, _elementData, index + 1, _elementCount - index);
    _elementData [index] = obj;
    _elementCount++;
  }

  /**
   * adds the specified component to the end of this vector, increasing its
   * size by one.  The capacity of the vector may be increased if necessary.
   * @param obj the component to be added
   */
  public final synchronized void addElement (int obj)
  {
    int newcount = _elementCount + 1;
    if (newcount > _elementData.length)
    {
      _ensureCapacityHelper (newcount);
    }
    // The count is incremented only after the slot is written, so a failed growth leaves the size
    // unchanged.
    _elementData [_elementCount++] = obj;
  }

  /**
   * removes the component from this vector.  If there are multiple components
   * in the vector that match the specified argument, the component that is
   * closest to the beginning of the vector is removed.
   * @param obj the component to be removed
   * @return true if the argument was a component of this vector; false
   *   otherwise.
   */
  public final synchronized boolean removeElement (int obj)
  {
    // indexOf and removeElementAt synchronize on this vector too; the lock is reentrant, so the
    // search and the removal happen as one step.
    int i = indexOf (obj);
    if (i >= 0)
    {
      removeElementAt (i);
      return true;
    }
    return false;
  }

  /**
   * removes all components from this vector and sets its size to zero.
   */
  public final synchronized void removeAllElements ()
  {
    // The capacity and the old ints are kept, so refilling up to the old size causes no
    // reallocation.
    _elementCount = 0;
  }

  /**
   * returns a clone of this vector.
   */
  public synchronized Object clone ()
  {
    try
    {
      // super.clone copies _elementCount and _capacityIncrement, but it shares the array
      // reference. The array must therefore be replaced before the clone is returned.
      IntVector result = (IntVector) super.clone ();
      // The clone's capacity equals its size, so its first add reallocates.
      result._elementData = new int [_elementCount];
      System.arraycopy (_elementData, 0, result._elementData, 0, _elementCount);
      return result;
    }
    catch (CloneNotSupportedException e)
    {
      // this shouldn't happen, since we are Cloneable
      throw new InternalError ();
    }
  }

  /**
   * returns the string representation of this IntVector in the format
   * <code>[elements separated by commas and enclosed in square brackets]</code>.
   */
  public final synchronized String toString ()
  {
    // For an empty vector max is -1, the loop is skipped, and the result is "[]".
    int max = size() - 1;
    StringBuffer buf = new StringBuffer();
    Enumeration e = elements();
    String s;

    buf.append("[");
    for (int i = 0; i <= max; i++)
    {
      // Each element comes back boxed as an Integer, so toString gives its decimal form.
      s = e.nextElement().toString();
      buf.append(s);
      if (i < max)
      {
        buf.append(", ");
      }
    }
    buf.append("]");
    return buf.toString();
  }

  /**
   * grows the element array to at least the given capacity, using the
   * capacity increment if one is set and doubling otherwise.
   * @param minCapacity
   */
  private void _ensureCapacityHelper (int minCapacity)
  {
    int oldCapacity = _elementData.length;
    int oldData [] = _elementData;
    // With capacity 10, increment 5 gives 15 and increment 0 gives 20. A capacity of 0 doubles to
    // 0, so minCapacity then decides the size.
    int newCapacity = (_capacityIncrement > 0) ? (oldCapacity + _capacityIncrement) : (oldCapacity * 2);
    if (newCapacity < minCapacity)
    {
      newCapacity = minCapacity;
    }
    _elementData = new int [newCapacity];
    // Only the valid elements are copied. Slots past _elementCount in the new array start at 0.
    System.arraycopy (oldData, 0, _elementData, 0, _elementCount);
  }

  /**
   * an inner class to simulate what java.util.Vector.elements returns.
   */
  private class VectorEnumerator implements Enumeration
  {
    public boolean hasMoreElements ()
    {
      // This read is not synchronized, so a concurrent removal can still make nextElement throw
      // after this returns true.
      return _count < _elementCount;
    }

    public Object nextElement ()
    {
      synchronized (IntVector.this)
      {
        // The count is re-checked under the vector's lock, so a shrink after hasMoreElements ends
        // in NoSuchElementException rather than a stale read.
        if (_count < _elementCount)
        {
          return new Integer (_elementData [_count++]);
        }
      }
      throw new NoSuchElementException ("VectorEnumerator");
    }

    public VectorEnumerator ()
    {
    }

    private int _count = 0;
    private IntVector _vector;
  }

  private int _elementData [];      // the component of vector
  private int _elementCount;        // the number of valid components
  private int _capacityIncrement;   // the amount to increase the capacity
}
