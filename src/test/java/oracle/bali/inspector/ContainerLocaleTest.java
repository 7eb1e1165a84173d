/*
 * Checks PropertyInspectorContainer: adding, ordering and selecting tabs, committing a pending
 * edit when the selected tab changes, enabling and disabling every tab, and relabelling the
 * default tab and the inspector when the locale changes. Components are found in the shown
 * hierarchy by type or predicate through find. Message dialogs are waited for with _dialogWith and
 * closed by their button text with _close. The French strings and the English fallback are checked
 * separately, including on a machine whose default locale is French.
 */
package oracle.bali.inspector;

import static oracle.bali.inspector.InspectorTestSupport.edt;
import static oracle.bali.inspector.InspectorTestSupport.find;
import static oracle.bali.inspector.InspectorTestSupport.onEdt;
import static oracle.bali.inspector.InspectorTestSupport.rowOf;
import static oracle.bali.inspector.InspectorTestSupport.show;
import static oracle.bali.inspector.InspectorTestSupport.startEdit;
import static oracle.bali.inspector.InspectorTestSupport.waitFor;
import static oracle.bali.inspector.InspectorTestSupport.waitForWindow;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Window;
import java.util.Locale;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import oracle.bali.inspector.beans.BeansModel;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * The tabbed container, and relabelling for another language.
 */
class ContainerLocaleTest
{
  /**
   * Disposes the windows a test showed, so dialogs from one test cannot satisfy another's
   * waitForWindow.
   */
  @AfterEach
  void closeWindows() throws Exception
  {
    InspectorTestSupport.disposeAll();
  }

  /** Tabs are added and selected; leaving a tab by a click commits its pending edit. */
  @Test
  void leavingATabCommitsItsPendingEdit() throws Exception
  {
    TestBean bean = new TestBean();
    PropertyInspector first = onEdt(() -> _inspector(bean));
    PropertyInspector second = onEdt(() -> _inspector(new TestBean()));
    // The container is built around the first inspector, which becomes its default tab, titled
    // "Properties".
    PropertyInspectorContainer container = onEdt(() -> new PropertyInspectorContainer(first));
    edt(() -> container.addInspector(second, "Second"));
    show(container);

    edt(() ->
    {
      assertEquals("Properties", container.getComponentTitle(first));
      assertSame(first, container.getSelectedInspector());
      JTextField field = _startEdit(first, "text");
      // The text is typed but never committed by the test, so only the tab change below can write
      // it.
      field.setText("changed");
      // What a click on the second tab does.
      _tabs(container).setSelectedIndex(1);
    });

    // The bean holding "changed" after the tab switch proves that leaving the tab committed the
    // pending edit. The table is then checked to be out of editing mode.
    assertEquals("changed", bean.getText());
    edt(() ->
    {
      assertFalse(first.getPropertyTable().isEditing());
      assertSame(second, container.getSelectedInspector());
    });
  }

  /**
   * An index outside the tabs appends; only the default tab's title follows the locale,
   * wherever that tab is, and only until a title is set.
   */
  @Test
  void defaultTitleFollowsTheLocaleUntilATitleIsSet() throws Exception
  {
    // Built with no argument, the container still holds a default inspector at index 0, read below
    // as first.
    PropertyInspectorContainer container = onEdt(PropertyInspectorContainer::new);
    edt(() ->
    {
      Component first = container.getInspector(0);
      JLabel front = new JLabel("front");
      JLabel back = new JLabel("back");
      // 99 is past the last tab, so Back is appended. Front inserted at 0 pushes the default tab
      // to index 1 and Back to 2.
      container.addInspector(back, "Back", 99);
      container.addInspector(front, "Front", 0);
      assertSame(front, container.getInspector(0));
      assertSame(first, container.getInspector(1));
      assertSame(back, container.getInspector(2));

      // In French only the default tab is relabelled, to "Propriétés"; Front keeps the title it
      // was given.
      container.setLocale(Locale.FRENCH);
      assertEquals("Front", container.getComponentTitle(front));
      assertEquals("Propriétés", container.getComponentTitle(first));

      // With the default tab removed, a switch to English must still leave Front's given title
      // alone.
      container.removeInspector(first);
      container.setLocale(Locale.ENGLISH);
      assertEquals("Front", container.getComponentTitle(front));

      // Added back with its own title "Again", the former default tab no longer follows the
      // locale, so French leaves it as "Again".
      container.addInspector(first, "Again", 0);
      container.setComponentTitle(back, "Mine");
      container.setLocale(Locale.FRENCH);
      assertEquals("Again", container.getComponentTitle(first));
    });
  }

  /** Disabling the container disables every tab and the component in it. */
  @Test
  void disablingTheContainerDisablesEveryTab() throws Exception
  {
    PropertyInspectorContainer container = onEdt(PropertyInspectorContainer::new);
    edt(() ->
    {
      PropertyInspector inspector = container.getSelectedInspector();
      JLabel label = new JLabel("other");
      container.addInspector(label, "Other");

      // Disabling reaches each tab and the component inside it: the inspector's table and the
      // added label.
      container.setEnabled(false);
      JTabbedPane tabs = _tabs(container);
      assertFalse(tabs.isEnabledAt(0) || tabs.isEnabledAt(1));
      assertFalse(inspector.getPropertyTable().isEnabled());
      assertFalse(label.isEnabled());

      container.setEnabled(true);
      assertTrue(tabs.isEnabledAt(0) && tabs.isEnabledAt(1));
      assertTrue(inspector.getPropertyTable().isEnabled());
    });
  }

  /**
   * English comes from the base bundle, also on a French machine; French relabels the
   * find area, the toolbar tooltips, the group rows and the tab title.
   */
  @Test
  void frenchRelabelsTheInspectorAndItsTab() throws Exception
  {
    PropertyInspector inspector = onEdt(() -> _inspector(new TestBean()));
    PropertyInspectorContainer container = onEdt(() -> new PropertyInspectorContainer(inspector));
    show(container);

    edt(() ->
    {
      // The find label is the JLabel whose labelFor is a JTextField. In English it reads "Find:".
      assertEquals("Find:", _findLabel(inspector).getText());
      assertTrue(rowOf(inspector, "General") >= 0);

      // Container and inspector each take a locale of their own; setting both relabels the tab
      // title as well as the inspector's texts.
      container.setLocale(Locale.FRENCH);
      inspector.setLocale(Locale.FRENCH);

      assertEquals("Rechercher :", _findLabel(inspector).getText());
      // The next button is found by its action command, which stays "next" whatever the language.
      assertEquals("Suivant", _button(inspector, "next").getToolTipText());
      assertEquals("Rechercher",
                   inspector.getStandardToolBarItem(PropertyInspector.ID_FIND).getToolTipText());
      assertEquals("Classé par catégorie",
                   inspector.getStandardToolBarItem(PropertyInspector.ID_CATEGORIZED_SORTED)
                            .getToolTipText());
      // The group header rows follow the locale: General becomes Général and Visual becomes
      // Visuel.
      assertTrue(rowOf(inspector, "Général") >= 0);
      assertTrue(rowOf(inspector, "Visuel") >= 0);
      assertEquals("Propriétés", container.getComponentTitle(inspector));

      // English is had also where the machine's own language has a bundle.
      Locale machine = Locale.getDefault();
      // With the machine's default set to French, asking for English must still give the English
      // texts. The finally block restores the default so later tests see the machine's own locale.
      Locale.setDefault(Locale.FRENCH);
      try
      {
        container.setLocale(Locale.ENGLISH);
        inspector.setLocale(Locale.ENGLISH);
        assertEquals("Find:", _findLabel(inspector).getText());
        assertEquals("Properties", container.getComponentTitle(inspector));
      }
      finally
      {
        Locale.setDefault(machine);
      }
    });
  }

  /** The find-result message, the error message and the editor dialog are in French. */
  @Test
  void frenchMessagesAndDialogs() throws Exception
  {
    // Reuses the model from CustomModelColumnsTest: label's TextEditor refuses "bad", and swatch
    // has a custom editor.
    CustomModelColumnsTest.Model model = new CustomModelColumnsTest.Model();
    PropertyInspector inspector = onEdt(() ->
    {
      PropertyInspector pi = new PropertyInspector();
      pi.setUnderlyingPropertyModel(model);
      // French is set before the inspector is shown, so the find area and every later dialog are
      // in French.
      pi.setLocale(Locale.FRENCH);
      pi.setFindVisible(true);
      return pi;
    });
    show(inspector);

    JTextField find = onEdt(() -> (JTextField)find(inspector, c -> c instanceof JTextField));
    // The search runs through invokeLater, so the test thread stays free to wait for and close the
    // no-match dialog it opens.
    SwingUtilities.invokeLater(() ->
    {
      find.setText("zzz");
      find.postActionEvent();
    });
    _close(_dialogWith(_label("Aucune propriété commençant par zzz n'a été trouvée.")), "OK");

    edt(() ->
    {
      // The result of stopCellEditing is not checked here; the French error dialog is what is
      // checked.
      _startEdit(inspector, "label").setText("bad");
      inspector.getPropertyTable().getCellEditor().stopCellEditing();
    });
    _close(_dialogWith(_label("Erreur lors de la tentative de définition de la propriété label " +
                              "sur la valeur : bad pour la raison suivante :")), "OK");

    int swatch = onEdt(() -> rowOf(inspector, "swatch"));
    // The advanced editor is opened later on the event thread and closed with its French "Annuler"
    // button.
    SwingUtilities.invokeLater(() -> inspector.showAdvancedEditor(swatch));
    _close(_dialogWith(_text("Annuler")), "Annuler");
    // values[0], the label, still holds "hello", so the refused "bad" never reached setValueAt.
    assertEquals("hello", model.values[0]);
  }

  private static PropertyInspector _inspector(TestBean bean)
  {
    PropertyInspector inspector = new PropertyInspector();
    inspector.setUnderlyingPropertyModel(new BeansModel(bean));
    return inspector;
  }

  /** Starts editing the value of the named row as a click would, and returns its text field. */
  private static JTextField _startEdit(PropertyInspector inspector, String name)
  {
    // Looks inside the component startEdit returns for a JTextField.
    return find(startEdit(inspector, rowOf(inspector, name)), JTextField.class);
  }


  private static JTabbedPane _tabs(PropertyInspectorContainer container)
  {
    return (JTabbedPane)find(container, c -> c instanceof JTabbedPane);
  }

  private static JLabel _findLabel(PropertyInspector inspector)
  {
    // The find label is recognized by being a label attached to a text field, not by its text, so
    // the same lookup works in both languages.
    return (JLabel)find(inspector, c -> c instanceof JLabel &&
                         ((JLabel)c).getLabelFor() instanceof JTextField);
  }

  private static AbstractButton _button(PropertyInspector inspector, String command)
  {
    return (AbstractButton)find(inspector, c -> c instanceof AbstractButton &&
                                 command.equals(((AbstractButton)c).getActionCommand()));
  }

  private static Window _dialogWith(Predicate<Component> part) throws Exception
  {
    // Waits for any dialog that contains a component matching part.
    return waitForWindow(w -> w instanceof Dialog && find(w, part) != null);
  }

  private static void _close(Window dialog, String button) throws Exception
  {
    // The button is clicked inside edt; the test then waits outside it until the dialog hides.
    edt(() -> ((AbstractButton)find(dialog, _text(button))).doClick());
    waitFor(() -> !dialog.isShowing(), "the dialog to close");
  }

  private static Predicate<Component> _label(String text)
  {
    return c -> c instanceof JLabel && text.equals(((JLabel)c).getText());
  }

  private static Predicate<Component> _text(String text)
  {
    return c -> c instanceof AbstractButton && text.equals(((AbstractButton)c).getText());
  }
}
