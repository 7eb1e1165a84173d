package oracle.bali.inspector;

import java.awt.Component;
import java.awt.Container;
import java.awt.FocusTraversalPolicy;

/**
 * A FocusTraversalPolicy that answers every question with one component.
 * FocusHelper installs it while it removes a cell editor, so that focus stays
 * on that component instead of moving to the container's first component.
 */
public class FocusPolicy extends FocusTraversalPolicy
{
  public FocusPolicy(Component component)
  {
    _component = component;
  }

  public Component getComponentAfter(Container root, Component c)
  {
    return _component;
  }

  public Component getComponentBefore(Container root, Component c)
  {
    return _component;
  }

  public Component getFirstComponent(Container root)
  {
    return _component;
  }

  public Component getLastComponent(Container root)
  {
    return _component;
  }

  public Component getDefaultComponent(Container root)
  {
    return _component;
  }

  private final Component _component;
}
