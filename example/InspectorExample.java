import java.awt.BorderLayout;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import oracle.bali.inspector.PropertyInspectorContainer;
import oracle.bali.inspector.beans.BeansModel;

/**
 * Opens a frame with a button and an inspector on that button: editing its
 * text, background or font in the inspector changes the button at once.
 */
public class InspectorExample
{
  public static void main(String[] args)
  {
    SwingUtilities.invokeLater(() ->
    {
      JButton button = new JButton("Hello");
      PropertyInspectorContainer container = new PropertyInspectorContainer();
      container.getSelectedInspector().setUnderlyingPropertyModel(
        new BeansModel(button));

      JFrame frame = new JFrame("Inspector Example");
      frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
      frame.getContentPane().add(button, BorderLayout.NORTH);
      frame.getContentPane().add(container, BorderLayout.CENTER);
      frame.setSize(400, 600);
      frame.setVisible(true);
    });
  }
}
