package oracle.bali.inspector;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * This property group lets the user specify the group name as two strings,
 * one for the resource bundle name and the other key into the resource bundle
 * to get the message.  Additionally, since we can now support localized groups,
 * we can have property models display the group names for indexing of their
 * properties should they require them.
 */
public class ResourceBundlePropertyGroup implements PropertyGroup
{
  private String _bundleName;
  private String _key;

  /**
   * Construct a name with the given bundle name and key.
   */
   public ResourceBundlePropertyGroup(String bundleName, String key)
   {
     // Both parts are required, so getName can always build the lookup.
     if((bundleName == null) || (key == null))
       throw new IllegalArgumentException();
     
     this._bundleName = bundleName;
     this._key = key;
   }

  /**
   * Returns the group name of the ResourceBundlePropertyGroup with the localized
   * locale.
   */
  public String getName(Locale l)
  {
    try
    {
      // Any failure, such as a missing bundle or key, is logged to standard error and yields null
      // rather than an exception.
      return ResourceBundle.getBundle(_bundleName, l).getString(_key);    
    }
    catch(Exception e)
    {
      System.err.println(
              (new StringBuffer())
		      .append("Retrieving '")
		      .append(_key)
		      .append("' string from ")
		      .append(l)
		      .append(" bundle '")
		      .append(_bundleName)
		      .append("' failed with exception:")
		      .append(e)
		      .toString()); 
      return null;
    }
            
  }

  public String toString()
  {
    // Can return null when the lookup fails.
    return getName(Locale.getDefault());	  
  }

}
