package gui.simulation;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.jdom.Attribute;
import org.jdom.Element;

/**
 * The simulation screen of one instance file: what the instance is (name, agents, variables,
 * constraints), the agents ordering and the help, beside the run controls and the agents load chart
 * or the agents graph.
 */
public class InstanceSimulation extends SimulationOnBenchmarks {

  private static final long serialVersionUID = 1L;

  /**
   * The instance's GuiPresentation element, null when it has none. setPresentation sets it inside
   * the super constructor, so it has no initialiser (one would run afterwards and clear it).
   */
  private Element presentation;

  /**
   * @param file          : instance file (.xml or .xml.bz2)
   * @param d             : <code>Dimension</code>
   * @param visualization : AgentsLoad or MessagesVisualizing
   */
  public InstanceSimulation(File file, Dimension d, short visualization) {
    super(file, d, visualization);
  }

  @Override
  protected void setPresentation(Element presentation) {
    this.presentation = presentation;
  }

  /**
   * The instance's name and size (and the attributes of its GuiPresentation, if any), then the
   * agents ordering and the help controls. In AgentsLoad mode the ordering combo is built here,
   * before the chart, so that the chart shows the keys of the first ordering.
   */
  @Override
  protected JPanel getPropertiesPanel() {
    if (propertiesPanel == null) {
      JPanel instance = new JPanel(new GridLayout(0, 1));
      instance.setBorder(BorderFactory.createTitledBorder("Instance"));
      instance.add(new JLabel("Name: " + problem.getName()));
      instance.add(new JLabel("Agents: " + parser.getMapOfAgents().size()));
      instance.add(new JLabel("Variables: " + parser.getMapOfVariables().size()));
      instance.add(new JLabel("Constraints: " + parser.getMapOfConstraints().size()));
      if (presentation != null) {
        for (Object a : presentation.getAttributes()) {
          instance.add(new JLabel(((Attribute) a).getName() + ": " + ((Attribute) a).getValue()));
        }
      }

      JPanel ordering = new JPanel();
      ordering.setBorder(BorderFactory.createTitledBorder("Agents ordering"));
      ordering.add(getAgentsOrdering());

      JPanel column = new JPanel();
      column.setLayout(new BoxLayout(column, BoxLayout.Y_AXIS));
      column.add(instance);
      column.add(ordering);
      column.add(getHelpControls());

      propertiesPanel = new JPanel(new BorderLayout());
      propertiesPanel.add(column, BorderLayout.NORTH);
    }
    return propertiesPanel;
  }
}
