// A small replacement of the maker's toolkit class, written for this project.
package oracle.bali.ewt.graphics;

import java.awt.Image;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URL;

import javax.imageio.ImageIO;

/**
 * Image helpers.
 */
public final class ImageUtils
{
  private ImageUtils()
  {
  }

  /**
   * Loads the image resource <code>name</code>, looked up relative to
   * <code>cls</code> as <code>Class.getResource</code> does, completely.
   * Never returns null: a missing or unreadable resource throws.
   */
  public static Image getImageResource(Class cls, String name)
  {
    URL url = cls.getResource(name);
    if (url == null)
      throw new IllegalArgumentException(
        "No image resource " + name + " next to " + cls.getName());

    Image image;
    try
    {
      // ImageIO reads the whole image before returning.
      image = ImageIO.read(url);
    }
    catch (IOException e)
    {
      throw new UncheckedIOException("Cannot read image " + url, e);
    }

    if (image == null)
      throw new IllegalArgumentException("Not a readable image: " + url);

    return image;
  }
}
