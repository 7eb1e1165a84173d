/*
 * Supplies Hungarian interface strings, which getBundle picks for a Hungarian locale by the _hu
 * suffix of the class name. ListResourceBundle maps each key to its text, and keys missing here
 * fall back to the parent bundle. The keys mirror those of the other locale tables, while the
 * placement of the arguments follows Hungarian word order.
 */
package oracle.bali.inspector.resource;

import java.util.ListResourceBundle;

/**
 * Holds only the static table, so all instances answer lookups identically.
 */
public class InspectorBundle_hu
  extends ListResourceBundle
{
  /**
   * Each row must be a key followed by its text, and neither may be null.
   */
  public Object[][] getContents()
  {
    // Hands back the shared static array itself rather than a copy.
    return contents;
  }

  /**
   * Arguments bind by index, not by position, so {0} and {1} may appear in any order inside a
   * text. FIND_ERROR is split across several literals that compile into one string; formatted with
   * ab, it reads "Nem található ab kezdetű tulajdonság.".
   */
  static final Object[][] contents = {
    {"DESCRIPTION_ENABLED",
     "Igaz, ha a felhasználó adatokat cserélhet az összetevővel."},
    {"HELP",
     "&Súgó"},
    {"DESCRIPTION_TEXT",
     "Az összetevőben megjelenített név"},
    {"DESCRIPTION_FONT",
     "Az összetevő szövegeinek megjelenítéséhez használt betűtípus"},
    {"FIND_ERROR",
     "Nem található "+"{0}"+
  " kezdetű tulajdonság."},
    {"CANCEL",
     "Mégse"},
    {"OK",
     "OK"},
    {"DESCRIPTION_FOREGROUND",
     "Az összetevő objektumainak kitöltésére használt szín"},
    {"FIND_NEXT",
     "Keresés előre"},
    {"LONG_ERROR",
      "Hiba történt a következő érték "+ "{0}"+ " tulajdonságának beállítása közben: "+ "{1}"+ "."},
    {"VISUAL",
     "Vizuális"},
    {"LONG_ERROR_REASON",
      "Hiba történt a(z) "+ "{0}"+ " tulajdonság "+ "{1}"+ " értékre állításakor a következő miatt:\n "+ "{2}"},
    {"PIN",
     "Rögzített"},
    {"PROPERTIES",
     "&Tulajdonságok"},
    {"GENERAL",
     "Általános"},
    {"FONT_EDITOR_STRING",
     "Abcdefghijklmnopqratuvwxyz"},
    {"FIND_ERROR_TITLE",
     "Keresési eredmény"},
    {"SHORT_ERROR",
      "Hiba történt a(z) "+ "{0}"+ " tulajdonság beállítása közben."},
    {"SORTED",
     "Rendezett"},
    {"UNPIN",
     "Nem rögzített"},
    {"MULTIPLE",
     "Több"},
    {"DESCRIPTION_NAME",
     "Az összetevő azonosítására használatos név"},
    {"DESCRIPTION_BACKGROUND",
     "Az összetevő hátterének kitöltésére használt szín"},
    {"FIND_PREVIOUS",
     "Keresés visszafelé"},
    {"UNION",
     "Unió"},
    {"DESCRIPTION_VISIBLE",
     "Igaz, ha az összetevő látható a szülőtárolójában."},
    {"ADVANCED_EDITOR_TOOLTIP",
     "Szerkesztés"},
    {"MULTIPLE_SELECTION",
     "Több tulajdonság van kiválasztva."},
    {"INTERSECTION",
     "Metszet"},
    {"FIND_LABEL",
     "&Keresés:"},
    {"FIND",
     "Keresés"},
    {"TEAROFF_EDITOR_TOOLTIP",
     "Leválasztható szerkesztő megjelenítése"},
    {"SHORT_ERROR_REASON",
      "Hiba történt a(z) "+ "{0}"+ " tulajdonság beállítása közben a következő miatt:\n "+ "{1}"},
    {"CATEGORIZED",
     "Kategorizált"},
  };

}
