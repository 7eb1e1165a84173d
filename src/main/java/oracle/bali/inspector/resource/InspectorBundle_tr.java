/*
 * Supplies Turkish text for the inspector through ListResourceBundle, which getBundle picks by the
 * _tr suffix for a Turkish locale. Its table follows the same keys, in the same order, as the
 * Swedish, Thai and Chinese bundles, so entries can be compared row by row.
 */
package oracle.bali.inspector.resource;

import java.util.ListResourceBundle;

/**
 * A Turkish version message bundle that contains all of the user-visible
 * strings for the inspector.
 */
public class InspectorBundle_tr extends ListResourceBundle
{
  /**
   * ListResourceBundle reads this table lazily on the first lookup and stores the pairs in a map.
   * Keys it lacks are resolved through the parent bundles, and getString throws
   * MissingResourceException only when no bundle in the chain has the key.
   */
  public Object[][] getContents()
  {
    // The same static array is returned on each call.
    return sm_aoContents;
  }

  /**
   * Characters such as the dotted capital İ and the dotless ı are non-ASCII literals, so they
   * depend on the compiler's source encoding matching the file. The position of & differs per
   * label (for example inside Özellikle&r), and LONG_ERROR_REASON places {0} and {1} before the
   * line break and {2} after it, as in the other locales.
   */
  static final Object[][] sm_aoContents =
  {                                                  
    {"DESCRIPTION_ENABLED", 
      "Kullanıcı bu bileşenle etkileşim kurabiliyorsa doğru."},
    {"HELP",
      "&Yardım"},
    {"DESCRIPTION_TEXT", 
      "Bu bileşende görüntülenen metin."},
    {"DESCRIPTION_FONT", 
      "Bu bileşende metni görüntülemek için kullanılan yazı tipi."},
    {"FIND_ERROR", 
      "{0} ile başlayan nitelik bulunamadı."},
    {"CANCEL", 
      "İptal"},
    {"OK", 
      "Tamam"},
    {"DESCRIPTION_FOREGROUND", 
      "Bu bileşendeki nesneleri boyamak için kullanılan renk."},
    {"FIND_NEXT", 
      "Sonrakini Bul"},
    {"LONG_ERROR", 
      "{0} niteliğinin değeri {1} ayarlanmaya çalışılırken hata oluştu."},
    {"VISUAL", 
      "Görsel"},
    {"LONG_ERROR_REASON", 
      "{0} niteliği {1} değeri olarak ayarlanmaya çalışılırken, aşağıdaki durum nedeniyle hata oluştu:\n {2}"},
    {"PIN",
      "Bağlı"},
    {"PROPERTIES",
      "Özellikle&r"},
    {"GENERAL",
      "Genel"},
    {"FONT_EDITOR_STRING",
      "Abcdefghijklmnopqratuvwxyz"},
    {"FIND_ERROR_TITLE", 
      "Sonucu Bul"},
    {"SHORT_ERROR",
      "{0} niteliği ayarlanmaya çalışılırken hata oluştu."},
    {"SORTED", 
      "Sıralanmış"},
    {"UNPIN", 
      "Bağlı Değil"},
    {"MULTIPLE",
      "Birden Çok"},
    {"DESCRIPTION_NAME",
      "Bu bileşenin tanınmasını sağlayan ad."},
    {"DESCRIPTION_BACKGROUND", 
      "Bu bileşenin artalanını boyamak için kullanılan renk."},
    {"FIND_PREVIOUS", 
      "Öncekini Bul"},
    {"UNION", 
      "Birleşme miktarı"},
    {"DESCRIPTION_VISIBLE",
      "Bu bileşen üst kapsayıcısında görünür durumdaysa doğru."},
    {"ADVANCED_EDITOR_TOOLTIP",
      "Düzenle"},
    {"MULTIPLE_SELECTION",
      "Birden çok özellik seçildi"},
    {"INTERSECTION",
      "Ara Kesit"},
    {"FIND_LABEL",
      "B&ul:"},
    {"FIND",
      "Bul"},
    {"TEAROFF_EDITOR_TOOLTIP",
      "Kaldırma Düzenleyicisini Göster"},
    {"SHORT_ERROR_REASON",
      "{0} niteliği belirlenmeye çalışılırken, aşağıdaki durum nedeniyle hata oluştu:\n {1}"},
    {"CATEGORIZED",
      "Kategorilere Ayrılmış"}
  };
}
