/*
 * Supplies Italian interface strings, which getBundle picks for an Italian locale by the _it
 * suffix of the class name. ListResourceBundle turns the rows below into a key map for getString,
 * and keys missing here are looked up in the parent bundle. The text of each key follows its own
 * sentence shape, so the punctuation around the arguments differs from the other locales.
 */
package oracle.bali.inspector.resource;

import java.util.ListResourceBundle;

/**
 * The class keeps no instance state and serves only the static table below.
 */
public class InspectorBundle_it
  extends ListResourceBundle
{
  /**
   * Rows must stay two-element arrays, key first, text second, with neither null.
   */
  public Object[][] getContents()
  {
    // Returns the shared static array rather than a copy, so any write into it shows up in every
    // instance.
    return contents;
  }

  /**
   * FIND_ERROR ends with its argument and has no final period: formatted with ab, it gives "Non è
   * stata trovata nessuna proprietà che inizia con: ab". In the *_REASON keys, "\n " starts the
   * last argument on a new line after one space.
   */
  static final Object[][] contents = {
    {"DESCRIPTION_ENABLED",
     "True se l'utente può interagire con questo componente."},
    {"HELP",
     "&?"},
    {"DESCRIPTION_TEXT",
     "Il testo visualizzato in questo componente."},
    {"DESCRIPTION_FONT",
     "Il carattere utilizzato per visualizzare il testo in questo componente."},
    {"FIND_ERROR",
     "Non è stata trovata nessuna proprietà che inizia con: "+
  "{0}"},
    {"CANCEL",
     "Annulla"},
    {"OK",
     "OK"},
    {"DESCRIPTION_FOREGROUND",
     "Il colore utilizzato per gli oggetti in questo componente."},
    {"FIND_NEXT",
     "Trova successivo"},
    {"LONG_ERROR",
      "Errore durante il tentativo di impostazione della proprietà "+ "{0}"+ " sul valore: "+ "{1}"+ "."},
    {"VISUAL",
     "Visivo"},
    {"LONG_ERROR_REASON",
      "Errore durante il tentativo di impostazione della proprietà "+ "{0}"+ " sul valore "+ "{1}"+ " a causa del seguente motivo:\n "+ "{2}"},
    {"PIN",
     "Fissato in memoria"},
    {"PROPERTIES",
     "&Proprietà"},
    {"GENERAL",
     "Generale"},
    {"FONT_EDITOR_STRING",
     "Abcdefghijklmnopqratuvwxyz"},
    {"FIND_ERROR_TITLE",
     "Risultato Trova"},
    {"SHORT_ERROR",
      "Errore durante il tentativo di impostazione della proprietà "+ "{0}"+ "."},
    {"SORTED",
     "Ordinato"},
    {"UNPIN",
     "Non fissato in memoria"},
    {"MULTIPLE",
     "Più oggetti"},
    {"DESCRIPTION_NAME",
     "Il nome mediante il quale è possibile identificare questo componente."},
    {"DESCRIPTION_BACKGROUND",
     "Il colore dello sfondo di questo componente."},
    {"FIND_PREVIOUS",
     "Trova precedente"},
    {"UNION",
     "Unione"},
    {"DESCRIPTION_VISIBLE",
     "True se questo componente è visibile nel contenitore padre."},
    {"ADVANCED_EDITOR_TOOLTIP",
     "Modifica"},
    {"MULTIPLE_SELECTION",
     "Sono state selezionate più proprietà"},
    {"INTERSECTION",
     "Intersezione"},
    {"FIND_LABEL",
     "&Trova:"},
    {"FIND",
     "Trova"},
    {"TEAROFF_EDITOR_TOOLTIP",
     "Mostra editor a scomparsa"},
    {"SHORT_ERROR_REASON",
      "Errore durante il tentativo di impostazione della proprietà "+ "{0}"+ " a causa del seguente motivo:\n "+ "{1}"},
    {"CATEGORIZED",
     "Categorizzato"},
  };

}
