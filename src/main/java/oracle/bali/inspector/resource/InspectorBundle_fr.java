/*
 * Supplies French interface strings as key/value pairs, which java.util.ResourceBundle.getBundle
 * picks for a French locale by the _fr suffix of the class name. ListResourceBundle reads
 * getContents, maps each key to its text, and answers getString by key. A key not listed here is
 * looked up in the parent bundle of the chain.
 */
package oracle.bali.inspector.resource;

import java.util.ListResourceBundle;

/**
 * The class has no state of its own, so every instance shares the one static table.
 */
public class InspectorBundle_fr
  extends ListResourceBundle
{
  /**
   * Each returned row must be a pair, key first and text second. A null key or null text makes the
   * bundle's lookup throw NullPointerException.
   */
  public Object[][] getContents()
  {
    // Returns the shared static array, not a copy, so writing into it changes the table for every
    // instance.
    return contents;
  }

  /**
   * The + joins are constants merged at compile time, and {0}, {1} and {2} follow
   * java.text.MessageFormat syntax. LONG_ERROR formatted with x and 5 ends "de la propriété x sur
   * la valeur : 5.". In FIND_ERROR the doubled apostrophe prints as one; a single apostrophe would
   * open a quoted span and leave {0} unreplaced.
   */
  static final Object[][] contents = {
    {"DESCRIPTION_ENABLED",
     "True si l'utilisateur peut interagir avec ce composant."},
    {"HELP",
     "&Aide"},
    {"DESCRIPTION_TEXT",
     "Texte affiché dans ce composant."},
    {"DESCRIPTION_FONT",
     "Police utilisée pour afficher du texte dans ce composant."},
    {"FIND_ERROR",
     "Aucune propriété commençant par {0}"+" n''a été trouvée."},
    {"CANCEL",
     "Annuler"},
    {"OK",
     "OK"},
    {"DESCRIPTION_FOREGROUND",
     "Couleur utilisée pour peindre des objets dans ce composant."},
    {"FIND_NEXT",
     "Suivant"},
    {"LONG_ERROR",
      "Erreur lors de la tentative de paramétrage "+ "de la propriété "+ "{0}"+ " sur la valeur : "+ "{1}"+ "."},
    {"VISUAL",
     "Visuel"},
    {"LONG_ERROR_REASON",
      "Erreur lors de la tentative de définition de la propriété "+ "{0}"+ " sur la valeur : "+ "{1}"+ " pour la raison suivante :\n "+ "{2}"},
    {"PIN",
     "Fixe"},
    {"PROPERTIES",
     "&Propriétés"},
    {"GENERAL",
     "Général"},
    {"FONT_EDITOR_STRING",
     "Abcdefghijklmnopqratuvwxyz"},
    {"FIND_ERROR_TITLE",
     "Résultat de la recherche"},
    {"SHORT_ERROR",
      "Erreur lors de la tentative de définition de la propriété "+ "{0}"+ "."},
    {"SORTED",
     "Trié"},
    {"UNPIN",
     "Mobile"},
    {"MULTIPLE",
     "Multiple"},
    {"DESCRIPTION_NAME",
     "Nom permettant l'identification de ce composant."},
    {"DESCRIPTION_BACKGROUND",
     "Couleur utilisée pour peindre l'arrière-plan de ce composant."},
    {"FIND_PREVIOUS",
     "Précédent"},
    {"UNION",
     "Union"},
    {"DESCRIPTION_VISIBLE",
     "True si ce composant est visible dans son conteneur parent."},
    {"ADVANCED_EDITOR_TOOLTIP",
     "Modifier"},
    {"MULTIPLE_SELECTION",
     "Plusieurs propriétés sont sélectionnées"},
    {"INTERSECTION",
     "Intersection"},
    {"FIND_LABEL",
     "&Rechercher :"},
    {"FIND",
     "Rechercher"},
    {"TEAROFF_EDITOR_TOOLTIP",
     "Afficher l'éditeur détachable"},
    {"SHORT_ERROR_REASON",
      "Erreur lors de la tentative de définition de la propriété "+ "{0}"+ " pour la raison suivante :\n "+ "{1}"},
    {"CATEGORIZED",
     "Classé par catégorie"},
  };

}
