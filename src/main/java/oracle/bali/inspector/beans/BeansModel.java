package oracle.bali.inspector.beans;

import java.awt.Component;
import java.beans.IndexedPropertyDescriptor;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.event.TableModelEvent;

import oracle.bali.inspector.PropertyModel;

/**
 * PropertyModel showing the properties of a Java object: its JavaBeans
 * properties and public fields, or the elements of an array.  Each row is
 * answered by one AbstractPropertyEditorFactory.
 */
public class BeansModel extends PropertyModel
{
  /**
   * Creates a model for the properties of <code>target</code>, grouped by
   * a DefaultBeansGroupProvider.
   * @throws IllegalArgumentException  if the target is null.
   */
  public BeansModel(Object target)
  {
    this(target, new DefaultBeansGroupProvider());
  }

  /**
   * Creates a model for the properties of <code>target</code>, grouped by
   * <code>provider</code>.
   * @throws IllegalArgumentException  if the target or provider is null.
   */
  public BeansModel(Object target, BeansGroupProvider provider)
  {
    if (target == null || provider == null)
    {
      throw new IllegalArgumentException();
    }

    _target = target;
    _provider = provider;
  }

  /**
   * Returns the object whose properties are shown.
   */
  public Object getTarget()
  {
    return _target;
  }

  /**
   * {@inheritDoc}
   */
  public Object[] getColumnMapping()
  {
    return _COLUMNS;
  }

  /**
   * {@inheritDoc}
   */
  public int getRowCount()
  {
    return _getFactories().length;
  }

  /**
   * {@inheritDoc}
   * A getter that throws gives DOES_NOT_EXIST for the value cells.
   */
  public Object getValueAt(int row, int column)
  {
    if (column < 0 || column >= _COLUMNS.length)
    {
      return DOES_NOT_EXIST;
    }

    AbstractPropertyEditorFactory factory = _getFactories()[row];
    Object key = _COLUMNS[column];

    if (key == COLUMN_ID)
      return factory.getPropertyID();
    if (key == COLUMN_NAME)
      return factory.getName();
    if (key == COLUMN_DISPLAY_NAME)
      return factory.getDisplayName();
    if (key == COLUMN_VALUE)
      return _getValue(factory);
    if (key == COLUMN_DISPLAY_VALUE)
    {
      try
      {
        return factory.getDisplayValue();
      }
      catch (Exception e)
      {
        return DOES_NOT_EXIST;
      }
    }
    if (key == COLUMN_VALUE_CLASS)
      return factory.getType();
    if (key == COLUMN_DESCRIPTION)
      return _getDescription(factory);
    if (key == COLUMN_IS_EXPERT)
      return Boolean.valueOf(factory.isExpert());
    if (key == COLUMN_IS_HIDDEN)
      return Boolean.valueOf(factory.isHidden());
    if (key == COLUMN_IS_READABLE)
      return Boolean.valueOf(factory.isReadable());
    if (key == COLUMN_IS_WRITABLE)
      return Boolean.valueOf(factory.isWritable());
    if (key == COLUMN_EDITOR_FACTORY)
      return factory.getPropertyEditorFactory();
    if (key == COLUMN_GROUP)
    {
      // The provider looks names up in a Hashtable, so a nameless row has no group.
      String name = factory.getName();
      return (name == null) ? null : _provider.getGroup(name, factory.getType());
    }
    if (key == COLUMN_IS_DRILLABLE)
      return Boolean.valueOf(_getSubModel(row) != null);

    // COLUMN_MODEL
    return _getSubModel(row);
  }

  /**
   * Sets the value of a property when <code>column</code> is the value
   * column; other columns are ignored.  A failure is thrown as the localized
   * RuntimeException of <code>throwIllegalArgumentException</code>.
   */
  public void setValueAt(Object value, int row, int column)
  {
    if (column < 0 || column >= _COLUMNS.length ||
        _COLUMNS[column] != COLUMN_VALUE)
    {
      return;
    }

    AbstractPropertyEditorFactory factory = _getFactories()[row];

    try
    {
      factory.setValue(value);
    }
    catch (Exception e)
    {
      // The setter's own exception carries the reason the error dialog shows.
      Throwable cause = (e instanceof InvocationTargetException &&
                         e.getCause() != null) ? e.getCause() : e;
      throwIllegalArgumentException(cause, factory.getDisplayName(), value);
    }

    fireTableRowsUpdated(row, row);
  }

  /**
   * Makes every row read its value again and fires an update of all rows.
   */
  public void invalidateValueData()
  {
    AbstractPropertyEditorFactory[] factories = _factories;

    if (factories == null)
    {
      return;
    }

    for (int i = 0; i < factories.length; i++)
    {
      factories[i].invalidateCachedValues();

      if (_subModels[i] != null)
      {
        _subModels[i].invalidateValueData();
      }
    }

    // A bounded update, so listeners see a data change and not a new structure.
    if (factories.length > 0)
    {
      fireTableChanged(new TableModelEvent(this, 0, factories.length - 1));
    }
  }

  /**
   * Returns the component's name when the target is a named Component,
   * else the simple name of the target's class.
   */
  public String getTargetDisplayName()
  {
    if (_target instanceof Component)
    {
      String name = ((Component) _target).getName();

      if (name != null)
      {
        return name;
      }
    }

    return _target.getClass().getSimpleName();
  }

  /**
   * {@inheritDoc}
   * IDs are matched with <code>equals</code>.
   */
  public Object getPropertyByID(int columnIndex, Object propertyID)
  {
    int row = getPropertyIndex(propertyID);

    return (row == -1) ? DOES_NOT_EXIST : getValueAt(row, columnIndex);
  }

  /**
   * {@inheritDoc}
   * IDs are matched with <code>equals</code>.
   */
  public void setPropertyByID(int columnIndex, Object propertyID, Object data)
  {
    int row = getPropertyIndex(propertyID);

    if (row != -1)
    {
      setValueAt(data, row, columnIndex);
    }
  }

  /**
   * {@inheritDoc}
   * IDs are matched with <code>equals</code>.
   */
  public int getPropertyIndex(Object propertyID)
  {
    AbstractPropertyEditorFactory[] factories = _getFactories();

    for (int i = 0; i < factories.length; i++)
    {
      if (factories[i].getPropertyID().equals(propertyID))
      {
        return i;
      }
    }

    return -1;
  }

  /**
   * Creates the factories of the rows: one per element for an array target;
   * otherwise one per JavaBeans property except "class", then one per public
   * non-static field.
   */
  AbstractPropertyEditorFactory[] createDescriptors()
  {
    Object target = getTarget();
    Class targetClass = target.getClass();

    if (targetClass.isArray())
    {
      int length = Array.getLength(target);
      AbstractPropertyEditorFactory[] factories =
        new AbstractPropertyEditorFactory[length];

      for (int i = 0; i < length; i++)
      {
        factories[i] = new ArrayPropertyEditorFactory(target, i);
      }

      return factories;
    }

    Vector factories = new Vector();

    try
    {
      PropertyDescriptor[] descriptors =
        Introspector.getBeanInfo(targetClass).getPropertyDescriptors();

      for (int i = 0; i < descriptors.length; i++)
      {
        if (!"class".equals(descriptors[i].getName()))
        {
          factories.addElement(
            new BeansPropertyEditorFactory(target, descriptors[i]));
        }
      }
    }
    catch (IntrospectionException e)
    {
      // no JavaBeans properties; the fields are still shown
    }

    Field[] fields = targetClass.getFields();

    for (int i = 0; i < fields.length; i++)
    {
      if (!Modifier.isStatic(fields[i].getModifiers()))
      {
        factories.addElement(new FieldPropertyEditorFactory(target, fields[i]));
      }
    }

    AbstractPropertyEditorFactory[] result =
      new AbstractPropertyEditorFactory[factories.size()];
    factories.copyInto(result);

    return result;
  }

  /**
   * Returns the number of elements of an indexed property of
   * <code>target</code>: the length of the array its plain getter returns
   * when there is one, else the number of indexes from 0 that its indexed
   * getter answers before it throws.
   * @param model  The model asking.
   */
  static int __getIndexedPropertyCount(
    Object                    target,
    IndexedPropertyDescriptor descriptor,
    BeansModel                model)
  {
    Method readMethod = descriptor.getReadMethod();

    if (readMethod != null)
    {
      try
      {
        Object array = readMethod.invoke(target, (Object[]) null);

        return (array == null) ? 0 : Array.getLength(array);
      }
      catch (Exception e)
      {
        // fall back to the indexed getter
      }
    }

    Method indexedReadMethod = descriptor.getIndexedReadMethod();
    int count = 0;

    if (indexedReadMethod != null)
    {
      try
      {
        while (true)
        {
          indexedReadMethod.invoke(target, new Object[] {Integer.valueOf(count)});
          count++;
        }
      }
      catch (Exception e)
      {
        // the first index that throws ends the elements
      }
    }

    return count;
  }

  /**
   * Returns the factories, creating them on first use (after any subclass
   * constructor has run).
   */
  private AbstractPropertyEditorFactory[] _getFactories()
  {
    if (_factories == null)
    {
      AbstractPropertyEditorFactory[] factories = createDescriptors();
      _subModels = new BeansModel[factories.length];
      _subValues = new Object[factories.length];
      _factories = factories;
    }

    return _factories;
  }

  /**
   * Returns the factory's value, or DOES_NOT_EXIST when reading it throws.
   */
  private Object _getValue(AbstractPropertyEditorFactory factory)
  {
    try
    {
      return factory.getValue(_target);
    }
    catch (Exception e)
    {
      return DOES_NOT_EXIST;
    }
  }

  /**
   * Returns the factory's short description unless it is missing or only
   * repeats the name; then the bundle's <code>DESCRIPTION_NAME</code> text
   * when there is one.
   */
  private String _getDescription(AbstractPropertyEditorFactory factory)
  {
    String description = factory.getShortDescription();
    String name = factory.getName();

    if (name != null &&
        (description == null || description.equals(name) ||
         description.equals(factory.getDisplayName())))
    {
      try
      {
        ResourceBundle bundle =
          ResourceBundle.getBundle(_RESOURCE_BUNDLE, getLocale());
        String key = _DESCRIPTION_PREFIX + name.toUpperCase(Locale.ENGLISH);

        if (bundle.containsKey(key))
        {
          description = bundle.getString(key);
        }
      }
      catch (MissingResourceException e)
      {
        // keep the factory's description
      }
    }

    return description;
  }

  /**
   * Returns the model to drill into at <code>row</code>, or null.  The
   * model is kept until the row's value changes.
   */
  private BeansModel _getSubModel(int row)
  {
    AbstractPropertyEditorFactory factory = _getFactories()[row];
    PropertyDescriptor descriptor = (factory instanceof BeansPropertyEditorFactory)
      ? ((BeansPropertyEditorFactory) factory).getPropertyDescriptor()
      : null;
    Class type = factory.getType();

    // Only indexed and array-typed rows can drill; others never read their value here.
    if (!(descriptor instanceof IndexedPropertyDescriptor) &&
        (type == null || !type.isArray()))
    {
      return null;
    }

    Object value = _getValue(factory);

    if (_subModels[row] == null || _subValues[row] != value)
    {
      BeansModel model = null;

      if (descriptor instanceof IndexedPropertyDescriptor)
      {
        model = new IndexedModel(_target, (IndexedPropertyDescriptor) descriptor);
      }
      else if (value != null && value != DOES_NOT_EXIST)
      {
        model = new BeansModel(value);
      }

      if (model != null)
      {
        model.setLocale(getLocale());
      }

      _subModels[row] = model;
      _subValues[row] = value;
    }

    return _subModels[row];
  }

  private static final String _RESOURCE_BUNDLE =
    "oracle.bali.inspector.resource.InspectorBundle";
  private static final String _DESCRIPTION_PREFIX = "DESCRIPTION_";

  private static final Object[] _COLUMNS =
  {
    COLUMN_ID,
    COLUMN_NAME,
    COLUMN_DISPLAY_NAME,
    COLUMN_VALUE,
    COLUMN_DISPLAY_VALUE,
    COLUMN_VALUE_CLASS,
    COLUMN_DESCRIPTION,
    COLUMN_IS_EXPERT,
    COLUMN_IS_HIDDEN,
    COLUMN_IS_READABLE,
    COLUMN_IS_WRITABLE,
    COLUMN_EDITOR_FACTORY,
    COLUMN_GROUP,
    COLUMN_IS_DRILLABLE,
    COLUMN_MODEL,
  };

  private final Object             _target;
  private final BeansGroupProvider _provider;

  private AbstractPropertyEditorFactory[] _factories;
  private BeansModel[]                    _subModels;
  private Object[]                        _subValues;
}
