package oracle.bali.inspector.resource;

import java.util.ListResourceBundle;

/**
 * English strings for the inspector: the base bundle. ResourceBundle.getBundle falls back to it for
 * every locale without a bundle of its own, and for keys a localized bundle lacks.
 */
public class InspectorBundle
  extends ListResourceBundle
{
  public Object[][] getContents()
  {
    return contents;
  }

  /**
   * Each row is a key and its text. Callers fill {0}, {1} and {2} by position; an apostrophe in a
   * pattern with a placeholder is doubled. An ampersand marks the mnemonic of a label.
   */
  static final Object[][] contents = {
    {"DESCRIPTION_ENABLED",
     "True if the user can interact with this component."},
    {"HELP",
     "&Help"},
    {"DESCRIPTION_TEXT",
     "Text shown in this component."},
    {"DESCRIPTION_FONT",
     "Font used to draw text in this component."},
    {"FIND_ERROR",
     "No property starting with {0} was found."},
    {"CANCEL",
     "Cancel"},
    {"OK",
     "OK"},
    {"DESCRIPTION_FOREGROUND",
     "Colour used to paint objects in this component."},
    {"FIND_NEXT",
     "Next"},
    {"LONG_ERROR",
     "Error while setting the property {0} to the value: {1}."},
    {"VISUAL",
     "Visual"},
    {"LONG_ERROR_REASON",
     "Error while setting the property {0} to the value: {1} for the following reason:\n {2}"},
    {"PIN",
     "Pinned"},
    {"PROPERTIES",
     "&Properties"},
    {"GENERAL",
     "General"},
    {"FONT_EDITOR_STRING",
     "Abcdefghijklmnopqrstuvwxyz"},
    {"FIND_ERROR_TITLE",
     "Find Result"},
    {"SHORT_ERROR",
     "Error while setting the property {0}."},
    {"SORTED",
     "Sorted"},
    {"UNPIN",
     "Unpinned"},
    {"MULTIPLE",
     "Multiple"},
    {"DESCRIPTION_NAME",
     "Name that identifies this component."},
    {"DESCRIPTION_BACKGROUND",
     "Colour used to paint the background of this component."},
    {"FIND_PREVIOUS",
     "Previous"},
    {"UNION",
     "Union"},
    {"DESCRIPTION_VISIBLE",
     "True if this component is visible in its parent container."},
    {"ADVANCED_EDITOR_TOOLTIP",
     "Edit"},
    {"MULTIPLE_SELECTION",
     "Several properties are selected"},
    {"INTERSECTION",
     "Intersection"},
    {"FIND_LABEL",
     "&Find:"},
    {"FIND",
     "Find"},
    {"TEAROFF_EDITOR_TOOLTIP",
     "Show the tear-off editor"},
    {"SHORT_ERROR_REASON",
     "Error while setting the property {0} for the following reason:\n {1}"},
    {"CATEGORIZED",
     "Categorized"},
  };

}
