package oracle.bali.inspector;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleRole;
import javax.swing.JComponent;

/**
 * Accessible context for a GroupCellHandler.Content: reported as a label with no children.
 */
class ContentAccessibleComponent extends JComponent.AccessibleJComponent
{
  ////////////////////////////////////////////////////////////////////////////
  // CONSTRUCTOR
  ////////////////////////////////////////////////////////////////////////////

  ContentAccessibleComponent(GroupCellHandler.Content content)
  {
    // Qualified superclass call: AccessibleJComponent is an inner class of JComponent, so the
    // content supplies the enclosing instance.
    content.super();

    this.content = content;
  }

  ////////////////////////////////////////////////////////////////////////////
  // PUBLIC METHODS
  ////////////////////////////////////////////////////////////////////////////

  //
  // Returns this Accessible's AccessibleRole.  A Label's role is that
  // of a LABEL.
  //
  public AccessibleRole getAccessibleRole()
  {
    return AccessibleRole.LABEL;
  }

  //
  // Returns this Accessible's AccessibleName.  If this component doesn't
  // have a name, let's return the cell label.
  //
  public String getAccessibleName()
  {
    // An empty accessible name counts as unset and falls back to the cell's own name.
    if ((accessibleName != null) && !"".equals(accessibleName))
      return accessibleName;

    return content._name;
  }

  //
  // This component has no children.
  //
  public int getAccessibleChildCount()
  {
    return 0;
  }

  //
  // This component has no children.
  //
  public Accessible getAccessibleChild(int index)
  {
    return null;
  }

  ////////////////////////////////////////////////////////////////////////////
  // PRIVATE DATA
  ////////////////////////////////////////////////////////////////////////////

  private final GroupCellHandler.Content content;
}
