/*
 * Supplies Hebrew interface strings, which getBundle picks for a locale whose language resolves to
 * the iw suffix. ListResourceBundle maps each key to its text, and keys missing here fall back to
 * the parent bundle. The texts are stored in logical order, with the numbered placeholders
 * embedded inside them.
 */
package oracle.bali.inspector.resource;

import java.util.ListResourceBundle;

/**
 * Carries only the static table below and no per-instance data.
 */
public class InspectorBundle_iw
  extends ListResourceBundle
{
  /**
   * Each row is a key then its text, and a null in either makes lookup throw NullPointerException.
   */
  public Object[][] getContents()
  {
    // Returns the same static array on every call, not a copy.
    return contents;
  }

  /**
   * FONT_EDITOR_STRING holds a different value here than the Latin text shared by the other locale
   * tables. Placeholders still bind by index: LONG_ERROR formatted with x and 5 puts x after the
   * word for property and 5 after the colon.
   */
  static final Object[][] contents = {
    {"DESCRIPTION_ENABLED",
     "True אם המשתמש יכול לבצע פעולות גומלין עם רכיב זה."},
    {"HELP",
     "&עזרה"},
    {"DESCRIPTION_TEXT",
     "הטקסט שהוצג ברכיב זה."},
    {"DESCRIPTION_FONT",
     "הגופן ששימש להצגת טקסט ברכיב זה."},
    {"FIND_ERROR",
     "לא נמצא מאפיין שמתחיל ב-{0}."},
    {"CANCEL",
     "ביטול"},
    {"OK",
     "אישור"},
    {"DESCRIPTION_FOREGROUND",
     "הצבע ששימש לצביעת אובייקטים ברכיב זה."},
    {"FIND_NEXT",
     "חפש את הבא"},
    {"LONG_ERROR",
      "שגיאה במהלך הניסיון להגדיר מאפיין "+ "{0}"+ " לערך: "+ "{1}"+ "."},
    {"VISUAL",
     "חזותי"},
    {"LONG_ERROR_REASON",
      "שגיאה במהלך הניסיון להגדיר מאפיין "+ "{0}"+ " לערך: "+ "{1}"+ " עקב הסיבה הבאה:\n "+ "{2}"},
    {"PIN",
     "מקובע"},
    {"PROPERTIES",
     "&מאפיינים"},
    {"GENERAL",
     "כללי"},
    {"FONT_EDITOR_STRING",
     "אבגדהוזחטיכלמנסעפצקרשת"},
    {"FIND_ERROR_TITLE",
     "תוצאת החיפוש"},
    {"SHORT_ERROR",
      "שגיאה במהלך הניסיון להגדיר מאפיין "+ "{0}"+ "."},
    {"SORTED",
     "ממוין"},
    {"UNPIN",
     "צף"},
    {"MULTIPLE",
     "מרובה"},
    {"DESCRIPTION_NAME",
     "השם שלפיו אפשר לזהות רכיב זה."},
    {"DESCRIPTION_BACKGROUND",
     "הצבע ששימש לצביעת הרקע של רכיב זה."},
    {"FIND_PREVIOUS",
     "חפש את הקודם"},
    {"UNION",
     "איחוד"},
    {"DESCRIPTION_VISIBLE",
     "True אם רכיב זה נראה לעין במכולת האב שלו."},
    {"ADVANCED_EDITOR_TOOLTIP",
     "עריכה"},
    {"MULTIPLE_SELECTION",
     "נבחרו מאפיינים רבים"},
    {"INTERSECTION",
     "הצטלבות"},
    {"FIND_LABEL",
     "&חיפוש:"},
    {"FIND",
     "חיפוש"},
    {"TEAROFF_EDITOR_TOOLTIP",
     "הצג עורך נייד"},
    {"SHORT_ERROR_REASON",
      "שגיאה במהלך הניסיון להגדיר מאפיין "+ "{0}"+ " עקב הסיבה הבאה:\n "+ "{1}"},
    {"CATEGORIZED",
     "מסודר בקטגוריות"},
  };

}
