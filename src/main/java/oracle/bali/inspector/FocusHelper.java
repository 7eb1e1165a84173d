package oracle.bali.inspector;

import java.awt.Component;
import java.awt.Container;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

/**
 * Looks up the focus-cycle APIs by reflection, so this class still loads on runtimes without them;
 * there it falls back to a plain remove.
 */
class FocusHelper
{
  /**
   * @param cont
   */
  public FocusHelper(Container cont)
  {
    _container = cont;
    _initialize();
  }

  ////////////////////////////////////////////////////////////////////////////
  // PUBLIC METHODS
  ////////////////////////////////////////////////////////////////////////////

  /**
   * Removes a component from the Container.  When the focus methods are
   * available, the Container is temporarily made a FocusCycleRoot with its
   * own FocusTraversalPolicy so that the removal does not move keyboard focus.
   * 
   * @param c
   */
  public void remove(Component c)
  {
    if (_methodsAvailable)
      _remove(c);
    else
      _container.remove(c);
  }

  ////////////////////////////////////////////////////////////////////////////
  // PRIVATE METHODS
  ////////////////////////////////////////////////////////////////////////////

  private void _remove(Component c)
  {
    // Null means the value was never read; the matching restore below is then skipped.
    Object wasFocusCycleRoot = null;
    Object focusPolicy       = null;

    try
    {
      // A null argument array invokes the no-argument getter; the result is a boxed Boolean that
      // can be passed straight back to the setter.
      wasFocusCycleRoot = _isRoot.invoke(_container, null);

      // Get the original FocusTraversalPolicy, so that we can install it back.
      focusPolicy = _getPolicy.invoke(_container, null);

      // Install Panel as FocusCycleRoot, so that when it calls remove on
      // the Editor, the Editor does not get keyboard focus.
      _setRoot.invoke(_container, Boolean.TRUE);

      // Install a FocusTraversalPolicy on the Panel so that the container does
      // not attempt to set focus to its first Focusable Component (which would
      // fall to the Editor)
      _setPolicy.invoke(_container, _focusPolicy);
    }
    catch (Exception e)
    {
      // ignored; the component is removed anyway
    }

    // Remove Editor from the Panel so that it doesn't get redrawn during
    // repaint calls.
    _container.remove(c);

    // Only settings that were actually read are restored. If a setter failed midway, the values
    // read before it are still put back.
    try
    {
      if (wasFocusCycleRoot != null)
        // Reset the original FocusRoot setting.
        _setRoot.invoke(_container, wasFocusCycleRoot);

      // Reset the original FocusTraversalPolicy, if not null.
      if (focusPolicy != null)
        _setPolicy.invoke(_container, focusPolicy);
    }
    catch (Exception e)
    {
      // ignored; the original settings could not be restored
    }
  }

  private void _initialize()
  {
    try
    {
      // FocusPolicy must have a public constructor taking a Component; the container is passed to
      // it.
      Class c = Class.forName("oracle.bali.inspector.FocusPolicy");
      Class[] constructorParams = new Class[] { Component.class };
      // getConstructor throws NoSuchMethodException instead of returning null; that lands in the
      // catch below.
      Constructor constructor = c.getConstructor(constructorParams);
      if (constructor != null)
      {
        Object[] args = new Object[]
                        {
                          _container
                        };
        
        _focusPolicy = constructor.newInstance(args);
      }

      _isRoot = Container.class.getMethod
                        ("isFocusCycleRoot", null);
      
      _getPolicy = Container.class.getMethod
                           ("getFocusTraversalPolicy", null);

      Class[] setRootClasses = new Class[] { Boolean.TYPE };
      
      _setRoot = Container.class.getMethod
                         ("setFocusCycleRoot", setRootClasses);

      Class[] setPolicyClasses = new Class[] { Class.forName("java.awt.FocusTraversalPolicy") };
      
      _setPolicy = Container.class.getMethod
                           ("setFocusTraversalPolicy", setPolicyClasses);

      // The reflective path is used only when the policy and all four methods were found.
      _methodsAvailable = (_focusPolicy != null
          && _isRoot != null
          && _getPolicy != null
          && _setRoot != null 
          && _setPolicy != null);
    }
    catch (Exception e)
    {
      _methodsAvailable = false;
    }
    // the focus classes may be missing from the runtime
    catch (NoClassDefFoundError ncdfe)
    {
      // NoClassDefFoundError is an Error, not an Exception, so it needs its own catch.
      _methodsAvailable = false;
    }
  }

  ////////////////////////////////////////////////////////////////////////////
  // PRIVATE DATA
  ////////////////////////////////////////////////////////////////////////////

  private Container _container;
  private boolean _methodsAvailable;

  private Object _focusPolicy;
  private Method _isRoot;
  private Method _setRoot;
  private Method _getPolicy;
  private Method _setPolicy;

}
