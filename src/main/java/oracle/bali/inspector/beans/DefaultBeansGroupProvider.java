package oracle.bali.inspector.beans;

import java.awt.Color;
import java.awt.Font;
import java.util.Hashtable;
import java.util.Vector;

import oracle.bali.inspector.PropertyGroup;
import oracle.bali.inspector.ResourceBundlePropertyGroup;

/**
 * Implementation of BeansGroupProvider.  The categories are loaded
 * from a ResourceBundle so that translated versions are possible.
 * This group classification scheme looks up properties by property name
 * and type first, by property name second, by type third, and finally
 * falls back to the General group.  Color, Font and boolean properties
 * are placed into a properties group titled Visual.
 */


public class DefaultBeansGroupProvider implements BeansGroupProvider
{
    /**
     * Creates a new DefaultBeansGroupProvider instance.
     */
    public DefaultBeansGroupProvider()
    {
        _nameGroups  = new Hashtable(2);
        _classGroups = new Hashtable(3);
        _bothGroups  = new Hashtable(1);

        // Runs during construction, so a subclass override executes before the subclass's own
        // field initializers.
        initialize();
    }

    /**
     * Returns all of the registered groups.
     *
     * @see #addGroup
     */
    public PropertyGroup[] getGroups()
    {
        // Returns a fresh array, so changes to it do not affect the registry.
        int count  = _groups.size();
        PropertyGroup[] groups = new PropertyGroup[count];

        if (count != 0)
            _groups.copyInto(groups);

        return groups;
    }

    /**
     * Registers a PropertyGroup.  This method does not necessarily map this
     * group to any property.
     */
    public void addGroup(PropertyGroup group)
    {
        // indexOf uses equals, so registering an equal group twice keeps a single entry.
        if (_groups.indexOf(group) == -1)
            _groups.addElement(group);
    }

    /**
     * Removes a registered PropertyGroup.
     */
    public void removeGroup(PropertyGroup group)
    {
        // Only the group list changes. Name, type and combined mappings to this group remain, and
        // getGroup can still return it.
        int index = _groups.indexOf(group);

        if (index != -1)
            _groups.removeElementAt(index);
    }

    /**
     * Registers a PropertyGroup for the named property.
     * This will replace any previous registered PropertyGroup.
     *
     * @param propertyName  The name of the property -> group association
     * @param group         The PropertyGroup associated with this
     *                      property.
     */
    final public void registerProperty(
        String         propertyName,
        PropertyGroup  group)
    {
        registerProperty(propertyName, null, group);
    }

    /**
     * Registers a PropertyGroup for the specified
     * property type.
     *
     * @param type  The type of the property.
     * @param group The PropertyGroup associated with
     *              this property type.
     */
    final public void registerProperty(Class type, PropertyGroup group)
    {
        registerProperty(null, type, group);
    }

    /**
     * Registers a PropertyGroup for the named property
     * using only those properties of the specified Class type.
     * This method is ideal for guaranteeing that a property with
     * the same name as another property, yet of a different Class type,
     * is handled by a unique PropertyGroup instance.
     */
    public void registerProperty(
        String         propertyName,
        Class          propertyClass,
        PropertyGroup  group)
    {
        // Makes every mapped group appear in getGroups.
        if (_groups.indexOf(group) == -1)
        {
            addGroup(group);
        }

        // The table used depends on which arguments are non-null. With both null, nothing is
        // mapped, but the group is still added.
        if ((propertyName != null) && (propertyClass != null))
        {
            // For example, "font" with java.awt.Font gives the key "fontjava.awt.Font".
            String key = _getKey(propertyName, propertyClass);

            _bothGroups.put(key, group);
        }
        else if (propertyName != null)
        {
            _nameGroups.put(propertyName, group);
        }
        else if (propertyClass != null)
        {
            _classGroups.put(propertyClass, group);
        }
    }

    /**
     * Removes a PropertyGroup association set with
     * {@link #registerProperty(String, Class, PropertyGroup)}.
     *
     * @param propertyName  The name of the property -> group association
     * @param propertyClass The Class type associated with the property.
     */
    public void unregisterProperty(
                                String propertyName,
                                Class  propertyClass)
    {
        // Must be called with the same null pattern used at registration, or a different table is
        // searched.
        if ((propertyName != null) && (propertyClass != null))
        {
            String key = _getKey(propertyName, propertyClass);

            _bothGroups.remove(key);
        }
        else if (propertyName != null)
        {
            _nameGroups.remove(propertyName);
        }
        else if (propertyClass != null)
        {
            _classGroups.remove(propertyClass);
        }
    }

    /**
     * Returns the best PropertyGroup match for the property.
     *
     * @param propertyName  The name of the property.
     * @param propertyType  The property class type.
     * @see #registerProperty(String, PropertyGroup)
     * @see #registerProperty(String, Class, PropertyGroup)
     * @see #registerProperty(Class, PropertyGroup)
     */
    public PropertyGroup getGroup(
        String  propertyName,
        Class   propertyType)
    {
        // propertyName must not be null: Hashtable rejects null keys, so step 2 would throw.
        PropertyGroup group = null;

        // 1) Look up by name and class
        String key = _getKey(propertyName, propertyType);

        group = (PropertyGroup) _bothGroups.get(key);

        // 2) Look up by name only
        if (group == null)
        {
            group = (PropertyGroup) _nameGroups.get(propertyName);
        }

        // 3) Look up by type
        if (group == null && propertyType != null)
        {
            group = (PropertyGroup) _classGroups.get(propertyType);
        }

        // 4) Use default category
        if (group == null)
        {
            // Never returns null. Unmatched properties go to General.
            group = _GENERAL_CATEGORY;
        }

        return group;
    }

  /**
   * Creates and registers all well known groups.
   */
  protected void initialize()
  {
    // Insertion order sets getGroups order: General first, then Visual.
    addGroup(_GENERAL_CATEGORY);
    addGroup(_VISUAL_CATEGORY);

    // Visual properties
    registerProperty(Color.class, _VISUAL_CATEGORY);
    registerProperty(Font.class, _VISUAL_CATEGORY);
    // Only the primitive boolean is mapped. Boolean wrapper properties fall through to General.
    registerProperty(boolean.class, _VISUAL_CATEGORY);
  }

    /*===================================================================
     * PRIVATE METHODS
     *=================================================================*/

    /**
     * Creates the lookup key for a property name and type.
     */
    private String _getKey(String propertyName, Class type)
    {
        // A null name becomes "", so a type-only key is just the class name.
        String key = (propertyName == null) ? "" : propertyName;

        if (type != null)
        {
            key += type.getName();
        }

        return key;
    }

  /*===================================================================
   * PRIVATE DATA
   *=================================================================*/
  private static final String _RESOURCE_BUNDLE = "oracle.bali.inspector.resource.InspectorBundle";
  /**
   * Static, so these instances are shared by every provider.
   */
  private static final PropertyGroup _GENERAL_CATEGORY =
    new ResourceBundlePropertyGroup(_RESOURCE_BUNDLE, "GENERAL");
  private static final PropertyGroup _VISUAL_CATEGORY =
          new ResourceBundlePropertyGroup(_RESOURCE_BUNDLE, "VISUAL");

  // Maps properties to groups. Used for the following
  // lookup sequence:
  //
  // 1) propertyName + className
  // 2) propertyName
  // 3) className
  private Hashtable _nameGroups;
  private Hashtable _classGroups;
  private Hashtable _bothGroups;

  private Vector _groups  = new Vector(3);
}
