/*
 * Supplies the Swedish text for the inspector's user-visible strings through
 * java.util.ResourceBundle, which picks this class by its _sv suffix when a Swedish locale is
 * asked for. ListResourceBundle reads the table from getContents once, on the first lookup.
 */
package oracle.bali.inspector.resource;

import java.util.ListResourceBundle;

/**
 * Keys missing here are looked up in the parent bundles of the getBundle fallback chain, and
 * getString throws MissingResourceException if no bundle has the key.
 */
public class InspectorBundle_sv extends ListResourceBundle
{
  /**
   * ListResourceBundle copies these pairs into its own map on the first lookup, so later changes
   * to the array do not reach keys already loaded.
   */
  public Object[][] getContents()
  {
    return sm_aoContents;
  }

  /**
   * Each row pairs a key with its Swedish text, and row order does not affect lookup; placeholders
   * such as {0} to {2} keep the same indices as the same key in the other locales, and a null key
   * or value makes the first lookup throw NullPointerException.
   */
  static final Object[][] sm_aoContents =
  {                                                  
    {"DESCRIPTION_ENABLED", 
      "Sant om användaren och komponenten kan samverka."},
    {"HELP",
      "&Hjälp"},
    {"DESCRIPTION_TEXT", 
      "Den text som visas i komponenten. "},
    {"DESCRIPTION_FONT", 
      "Det teckensnitt som används för att visa text i den här komponenten."},
    {"FIND_ERROR",
      "Egenskap som börjar med {0} kunde inte hittas"},
    {"CANCEL", 
      "Avbryt"},
    {"OK", 
      "OK"},
    {"DESCRIPTION_FOREGROUND", 
      "Den färg som används för komponentens objekt."},
    {"FIND_NEXT", 
      "Sök nästa"},
    {"LONG_ERROR", 
      "Ett fel uppstod när egenskapen {0} skulle ställas in på värdet: {1}."},
    {"VISUAL", 
      "Visuell"},
    {"LONG_ERROR_REASON", 
      "Fel vid försök att ange egenskapen {0} till värdet: {1} beroende på följande:\n {2}"},
    {"PIN",
      "Fästad"},
    {"PROPERTIES",
      "&Egenskaper"},
    {"GENERAL",
      "Allmänt"},
    {"FONT_EDITOR_STRING",
      "Abcdefghijklmnopqratuvwxyz"},
    {"FIND_ERROR_TITLE", 
      "Sökresultat"},
    {"SHORT_ERROR",
      "Ett fel uppstod när egenskapen {0} skulle ställas in."},
    {"SORTED", 
      "Sorterad"},
    {"UNPIN", 
      "Lossad"},
    {"MULTIPLE", 
      "Flera"},
    {"DESCRIPTION_NAME", 
      "Det namn som komponenten går under."},
    {"DESCRIPTION_BACKGROUND", 
      "Den färg som används för att måla komponentens bakgrund."},
    {"FIND_PREVIOUS", 
      "Sök föregående"},
    {"UNION", 
      "Union"},
    {"DESCRIPTION_VISIBLE", 
      "Sant om komponenten visas i sin överordnade container."},
    {"ADVANCED_EDITOR_TOOLTIP",
      "Redigera"},
    {"MULTIPLE_SELECTION",
      "Flera egenskaper har valts"},
    {"INTERSECTION", 
      "Snitt"},
    {"FIND_LABEL", 
      "&Sök:"},
    {"FIND", 
      "Sök"},
    {"TEAROFF_EDITOR_TOOLTIP", 
      "Visa avdragsredigerare"},
    {"SHORT_ERROR_REASON", 
      "Fel vid försök att ange egenskapen {0} beroende på följande:\n {1}"},
    {"CATEGORIZED", 
      "Kategoriserad"}
  };
}
