/*
 * Supplies Canadian French interface strings, which getBundle picks for an fr_CA locale ahead of
 * the _fr bundle. The keys and texts listed here match those in the French table. A key found here
 * is answered without searching the parent, so a change to French wording must be made in both
 * places to reach fr_CA users.
 */
package oracle.bali.inspector.resource;

import java.util.ListResourceBundle;

/**
 * The class is empty apart from the static table, and the suffix after the base name is what
 * getBundle matches against the locale.
 */
public class InspectorBundle_fr_CA
  extends ListResourceBundle
{
  /**
   * The lookup machinery reads this array. Rows must stay key then text, and keys must match the
   * names the other locales use, or lookups fall through to the parent bundle.
   */
  public Object[][] getContents()
  {
    // Returns the same static array on each call, not a copy.
    return contents;
  }

  /**
   * In the *_REASON entries, "\n " puts the last argument on its own line after one space. For
   * example, SHORT_ERROR_REASON formatted with x and "bad" gives "...de la propriété x pour la
   * raison suivante :", then a second line reading " bad".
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
