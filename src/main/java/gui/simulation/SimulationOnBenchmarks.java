/*
 * Builds a Swing panel that loads a benchmark instance, lets the user pick an agent ordering, a
 * solving protocol and a communication type, and runs a DisSolverSimulator on it. The constructor
 * parses the instance, reads its GuiPresentation element for the subclass and then assembles the
 * west properties panel and the east simulator and plot panels. Most widgets are created lazily by
 * their getters and cached in fields, so each getter may be called from several places. The run
 * button starts a background worker that calls startRun, while the pause and stop buttons act on
 * the same solver through the shared isRunning flag.
 */
package gui.simulation;

import dischoco.DisChoco;
import dischoco.Protocols;

import gui.visualizing.Edge;
import gui.visualizing.Graph;
import gui.visualizing.GraphPanel;
import gui.visualizing.TreeDrawing;
import gui.visualizing.Vertex;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingWorker;

import kernel.order.AgentComplexity;
import kernel.order.AgentOrdering;
import kernel.order.LexicographicAO;
import kernel.order.MaxDegPlusMinDomAO;
import kernel.order.MinDomDegAO;
import kernel.order.RandomAO;
import kernel.order.TreeAO;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.CategoryAxis;
import org.jfree.chart.axis.CategoryLabelPositions;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.renderer.category.BarRenderer;
import org.jfree.data.category.DefaultCategoryDataset;

import simulation.DisProblem;
import simulation.DisSolverSimulator;

import util.Commands;
import util.IntArray;
import util.Tools;
import util.graph.PriorityTree;
import util.parser.InstanceParser;

/**
 * Subclasses supply the problem-specific parts by implementing setPresentation and
 * getPropertiesPanel; the constructor calls both, so they run before any subclass field
 * initialisers.
 */
public abstract class SimulationOnBenchmarks extends JPanel {


  public final static short AgentsLoad = 1;
  public final static short MessagesVisualizing = 2;

  /**
   * Selects what the plot area shows: a bar chart of constraint checks per agent (AgentsLoad) or a
   * drawing of the constraint graph or priority tree (MessagesVisualizing).
   */
  protected short typeOfVisualization = AgentsLoad;

  public static final String TreeAO_PANEL = "TreeAO_Panel";
  public static final String GraphAO_PANEL = "GraphAO_Panel";
  public static final String AgentsLoad_PANEL = "AgentsLoad_Panel";

  public static final int EAST_PANEL_WIDTH = 360;

  /**
   * Written by the background worker in startRun and stop and read by button listeners on the
   * event thread, hence volatile; it stays true while a run is paused.
   */
  protected volatile boolean isRunning = false;
  protected InstanceParser parser;
  protected DisProblem disProb;

  protected static final String instructions =
          "<html><b><h2>"
                  + "<center> Instructions for Annotations </center></h2></b><pre>" + "To do."
                  + "</pre>";

  protected ChartPanel chartPanel = null;
  protected JFreeChart chart = null;
  /**
   * Replaced by setKeys whenever the ordering is recomputed under AgentsLoad; startRun hands the
   * current instance to the solver and getBarChart builds the chart on it.
   */
  protected DefaultCategoryDataset dataset = null;
  /**
   * Agent ids in priority order, as last computed by getOrder.
   */
  protected IntArray order = null;
  protected File problem = null;
  protected HashMap<Integer, AgentComplexity> complexities = null;
  protected Graph<Vertex, Edge> graph = null;
  protected GraphPanel graphPanel = null;
  protected TreeDrawing treePanel = null;
  /**
   * Full panel size; the plot, graph and tree areas subtract EAST_PANEL_WIDTH from its width, and
   * the plot panel also subtracts the 78-pixel simulator bar from its height.
   */
  protected Dimension size = null;
  protected PriorityTree tree = null;
  protected JButton helpButton = null;
  protected JComboBox agentsOrdering = null;
  protected JComboBox algorithmsBox = null;
  protected JComboBox communicationBox = null;

  protected JDialog helpDialog = null;

  protected JButton runButton = null;
  protected JButton pauseButton = null;
  protected JButton stopButton = null;
  protected DisSolverSimulator solver = null;

  protected JPanel controlPanel = null;
  protected JPanel eastPanel = null;
  protected JPanel westPanel = null;
  protected JPanel propertiesPanel = null;
  protected JPanel plotPanel = null;
  protected JPanel simulatorPanel = null;
  protected JPanel algorithmPanel = null;
  protected JPanel communicationPanel = null;
  protected JPanel helpControls = null;

  /**
   * Build a simulation panel for a benchmark problem.
   *
   * @param file          : problem file
   * @param d             : <code>Dimension</code>
   * @param visualization : type of visualization
   */
  public SimulationOnBenchmarks(File file, Dimension d, short visualization) {
    typeOfVisualization = visualization;

    dataset = new DefaultCategoryDataset();
    this.setSize(d);
    this.setPreferredSize(d);
    this.size = d;

    problem = file;
    String fileName = problem.getAbsolutePath();
    // The instance is loaded and parsed here; a complex model is turned into a simple one before
    // the agent complexities and the graph are read, so both describe the simple model.
    parser = new InstanceParser(fileName);
    parser.loadInstance(fileName);
    parser.parse(false);

    if (parser.isComplexModel()) {
      parser.convertToSimpleModel();
    }
    complexities = parser.getAgentsComplexity();
    graph = parser.getGraph(new Dimension(650, 435));

    Document document = null;
    // The builder is set not to fetch external general or parameter entities or external DTDs and
    // not to expand entities while parsing the instance.
    SAXBuilder sxb = new SAXBuilder();
    sxb.setFeature("http://xml.org/sax/features/external-general-entities", false);
    sxb.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
    sxb.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
    sxb.setExpandEntities(false);

    /*
     * If the file is compressed with BZIP2, read it through bunzip2
     */
    if (fileName.endsWith("xml.bz2")) {

      try {
        // bunzip2 -c writes the decompressed XML to its standard output, which the builder reads
        // as a stream before waiting for the process to exit.
        Process process = Runtime.getRuntime().exec(new String[] {"bunzip2", "-c", fileName});
        document = sxb.build(process.getInputStream());
        process.waitFor();
        process.exitValue();
        process.destroy();
      } catch (Exception e) {
        // Walks up the container chain to the enclosing DisChoco window to report the failure;
        // this needs the panel to have such an ancestor.
        Container c = this.getParent();
        while (!(c instanceof DisChoco)) {
          c = c.getParent();
        }
        ((DisChoco) c).println("Problem with " + fileName);
        e.printStackTrace();
      }
    }

    try {
      document = sxb.build(file);
    } catch (Exception e) {

    }
    // With JDOM, getChild returns null when the root has no GuiPresentation element, and that null
    // is what the subclass then receives.
    Element guiPresentation = document.getRootElement().getChild("GuiPresentation");
    setPresentation(guiPresentation);

    this.setLayout(new BorderLayout());
    // The west panel is built first because, under MessagesVisualizing, getPlotPanel adds the
    // graph layout controls to its south side.
    this.add(getWestPanel(), BorderLayout.WEST);
    this.add(getEastPanel(), BorderLayout.CENTER);
  }

  /**
   * @param presentation the presentation of the problem
   */
  protected abstract void setPresentation(Element presentation);

  /**
   * @return the properties Panel of the problem
   */
  protected abstract JPanel getPropertiesPanel();


  /**
   * Initialise the RunButton.
   *
   * @return the Run Button
   */
  public JButton getRunButton() {
    if (runButton == null) {
      // The button starts enabled while pause and stop start disabled, so only a run can begin the
      // cycle.
      runButton = new JButton(new ImageIcon(this.getClass().getResource(DisChoco.IconsPath + "play.png")));
      runButton.setEnabled(true);
      runButton.setToolTipText("Start Experiment Run execution");
      runButton.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          // Toggling the buttons here, on the event thread, keeps a second run from starting while
          // the worker is busy.
          runButton.setEnabled(false);
          pauseButton.setEnabled(true);
          stopButton.setEnabled(true);
          // startRun blocks inside solver.solve until the run ends, so it runs on a SwingWorker
          // thread to keep the window responsive.
          SwingWorker worker = new SwingWorker() {
            protected Object doInBackground() throws Exception {
              startRun();
              return null;
            }
          };
          worker.execute();
        }
      });
    }
    return runButton;
  }

  /**
   * A call builds a new DisProblem and simulator from the current selections, unless a run is
   * paused: isRunning is still true after a pause, so pressing run again resumes that run instead
   * of solving from scratch.
   */
  protected void startRun() {
    if (problem == null) {
      JOptionPane.showMessageDialog(this, "Please load the problem file",
              "No file experiments loaded", JOptionPane.ERROR_MESSAGE);
      this.stop();
      return;
    }
    // The enclosing DisChoco window is the console for every message this method prints.
    Container c = this.getParent();
    while (!(c instanceof DisChoco)) {
      c = c.getParent();
    }

    /*
     *Set the algorithms input parameters
     */
    String protocol = (String) getAlgorithmsBox().getSelectedItem();
    String orderings = (String) getAgentsOrdering().getSelectedItem();
    String communicationType = (String) getCommunicationBox().getSelectedItem();

    /*
     * Build the problem and run the solver (a paused run keeps its own):
     */
    if (!isRunning) {
      // A fresh problem and simulator are built only when no run is paused; the simulator writes
      // agent loads into the current dataset and orders agents with the selected centralized
      // ordering.
      disProb = new DisProblem(parser, protocol);
      solver = new DisSolverSimulator(disProb);
      solver.setAgentsLoad(dataset);
      solver.setCentralizedAO(AgentOrdering.getCentralizedAO(orderings));

      // set communication cost: message delays drawn in [0, 100) (slow) or [0, 10) (medium)
      if (communicationType.equals("Slow_Communication")) {
        solver.setSlowCommunication();
        solver.setMessageDelay(0, 100);
      } else if (communicationType.equals("Medium_Communication")) {
        solver.setSlowCommunication();
        solver.setMessageDelay(0, 10);
      }
      // Communication and NCCC metrics are added after the delay settings, for every communication
      // type.
      solver.addCommunicationMetric();
      solver.addNCCCMetric();
    }

    if (isRunning) {
      ((DisChoco) c).println("Resume ...");
      // Resuming wakes the threads suspended by the pause button; the worker that called solve
      // earlier is still blocked there and prints the results when the run ends.
      solver.resumeThreads();
    } else {

      isRunning = true;
      ((DisChoco) c).println("Starting solving the problem...");
      ((DisChoco) c).println("problem: " + problem);
      // solve blocks until the run finishes, so the statistics below describe a completed run.
      this.solver.solve();
      String s = "================================================";

      ((DisChoco) c).printlnWarning("\nprotocol: " + protocol + "\n" + s + s + s + s);
      ((DisChoco) c).printlnWarning(solver.getGlobalSolution());

      HashMap<String, Double> runStatistics = solver.getStatistics();
      // The master agent's key list sets which statistics are printed and in what order, so header
      // and values line up.
      ArrayList<String> keys = disProb.master.getStatisticsKeys();
      ((DisChoco) c).printlnWarning(Tools.toString(keys) + "\n" + Tools
              .statisticsToString(keys, runStatistics));
      ((DisChoco) c).printlnWarning(s + s + s + s + "\n");
      // Resets the buttons and clears isRunning before the final message, so the next press of run
      // builds a new problem.
      this.stop();
      ((DisChoco) c).printlnWarning("Congratulation!!");
    }
  }

  /**
   * Restores the idle button state: run enabled, pause and stop disabled, and tells the solver to
   * stop running.
   */
  protected void stop() {
    runButton.setEnabled(true);
    pauseButton.setEnabled(false);
    stopButton.setEnabled(false);
    isRunning = false;
    this.solver.stoptRunning();
  }

  /**
   * Initialise the PauseButton.
   *
   * @return JButton
   */
  public JButton getPauseButton() {
    if (pauseButton == null) {
      pauseButton = new JButton(new ImageIcon(this.getClass().getResource(DisChoco.IconsPath + "pause.png")));
      pauseButton.setEnabled(false);
      pauseButton.setToolTipText("Pause execution after finishing current problem");
      pauseButton.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {

          // Pause only has effect during a run; it re-enables run so that the next press resumes
          // the suspended threads through startRun.
          if (isRunning) {
            runButton.setEnabled(true);
            pauseButton.setEnabled(false);
            System.out.println("Pause solving the problem...");
            solver.suspendThreads();
          }
        }
      });
    }
    return pauseButton;
  }

  /**
   * Initialise the StopButton.
   *
   * @return JButton
   */
  public JButton getStopButton() {
    if (stopButton == null) {
      stopButton = new JButton(new ImageIcon(this.getClass().getResource(DisChoco.IconsPath + "stop.png")));
      stopButton.setEnabled(false);
      stopButton.setToolTipText("Stop Experiment Run execution");
      stopButton.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {

          if (isRunning) {
            // Threads suspended by a pause are resumed first and then stopped, after which stop
            // resets the buttons and the flag.
            solver.resumeThreads();
            solver.stopThreads();
            stop();
          }
        }
      });
    }
    return stopButton;
  }

  protected JPanel getWestPanel() {
    if (westPanel == null) {
      westPanel = new JPanel(new BorderLayout());
      // getPropertiesPanel is abstract, so the subclass decides what fills the centre of this
      // panel.
      westPanel.add(getPropertiesPanel(), BorderLayout.CENTER);
      westPanel.setBorder(BorderFactory.createEtchedBorder());
    }
    return westPanel;
  }

  /*
   * Agents ordering selection:
   */
  public JComboBox getAgentsOrdering() {
    if (agentsOrdering == null) {
      // These labels must match the strings tested in getOrder and plotEastPanel; any other value
      // leaves the order unchanged.
      String[] items = {"LexicoAO", "RandomAO", "MinDomDegAO", "MaxDegPlusMinDomAO", "TreeAO"};

      agentsOrdering = new JComboBox(items);
      agentsOrdering.setBounds(new Rectangle(100, 50, 150, 22));
      agentsOrdering.addItemListener(new ItemListener() {
        // Selecting a new ordering clears the cached chart so that plotEastPanel can build a fresh
        // one on the dataset rebuilt by getOrder.
        public void itemStateChanged(ItemEvent e) {
          if (e.getStateChange() == ItemEvent.SELECTED) {
            chart = null;
            plotEastPanel((String) e.getItem());
          }
        }
      });
      if (typeOfVisualization == MessagesVisualizing) {
        plotGraphAO();
      }

      // agentsOrdering is already assigned here, so getOrder's call back into this getter returns
      // the box instead of recursing; a new box selects its first item, LexicoAO.
      System.out.println("Agent ordering : " + getOrder());
    }
    return agentsOrdering;
  }

  protected JPanel getEastPanel() {
    if (eastPanel == null) {
      eastPanel = new JPanel(new BorderLayout());
      Dimension d = new Dimension(size.width, size.height);
      eastPanel.setSize(d);
      eastPanel.setPreferredSize(d);
      // The simulator bar takes the north side at a fixed height of 78 pixels and the card-based
      // plot panel fills the rest.
      eastPanel.add(getSimulatorPanel(d.width), BorderLayout.NORTH);
      eastPanel.add(this.getPlotPanel(), BorderLayout.CENTER);
    }
    return eastPanel;
  }


  protected JPanel getPlotPanel() {
    if (plotPanel == null) {
      plotPanel = new JPanel(new CardLayout());
      // For example, a 1200 by 800 panel gives a plot area of 840 by 722.
      Dimension d = new Dimension(size.width - EAST_PANEL_WIDTH, size.height - 78);
      plotPanel.setSize(d);
      plotPanel.setPreferredSize(d);
      plotPanel.setBorder(BorderFactory.createEtchedBorder());

      if (typeOfVisualization == MessagesVisualizing) {
        // In graph mode no card is added here; plotGraphAO adds the graph canvas card, which the
        // agents ordering getter calls.
        getWestPanel().add(getGraphPanel().getLayoutControls(), BorderLayout.SOUTH);
      } else if (typeOfVisualization == AgentsLoad) {
        plotPanel.add(getChartPanel(), AgentsLoad_PANEL);
        CardLayout cards = (CardLayout) plotPanel.getLayout();
        cards.show(plotPanel, AgentsLoad_PANEL);
      }
    }
    return plotPanel;
  }

  /**
   * Resets the dataset to one zero-valued bar per agent, in priority order, with the agent id as
   * both row and column key; an order [3, 1, 2] gives bars labelled 3, 1 and 2.
   */
  protected void setKeys() {
    dataset = new DefaultCategoryDataset();
    if (parser.isSimpleModel()) {
      for (int i = 0; i < order.size(); i++) {
        int agId = order.get(i);
        String name = agId + "";
        dataset.addValue(0, name, name);
      }
    } else if (parser.isComplexModel()) {
      for (int i = 0; i < order.size(); i++) {
        int agId = order.get(i);
        String name = agId + "";
        dataset.addValue(0, name, name);
      }
    }
  }

  protected IntArray getOrder() {
    String selectedItem = (String) getAgentsOrdering().getSelectedItem();
    // The tree ordering is the depth-first listing of the cached priority tree, wrapped in
    // brackets so that IntArray.fromString can parse it as a list.
    if (selectedItem.equals("TreeAO")) {
      order = IntArray.fromString("[" + getTree().toDFSString() + "]");
    } else if (selectedItem.equals("LexicoAO")) {
      order = LexicographicAO.buildpriorityTree(complexities);
    } else if (selectedItem.equals("RandomAO")) {
      order = RandomAO.buildpriorityTree(complexities);
    } else if (selectedItem.equals("MinDomDegAO")) {
      order = MinDomDegAO.buildpriorityTree(complexities);
    } else if (selectedItem.equals("MaxDegPlusMinDomAO")) {
      order = MaxDegPlusMinDomAO.buildpriorityTree(complexities);
    }
    // Only the bar chart needs one key per agent, so the dataset is rebuilt only under AgentsLoad.
    if (typeOfVisualization == AgentsLoad) {
      setKeys();
    }
    return order;
  }

  protected GraphPanel getGraphPanel() {
    if (graphPanel == null) {
      graphPanel = new GraphPanel(graph, new Dimension(size.width - EAST_PANEL_WIDTH, size.height));
    }
    return graphPanel;
  }

  protected TreeDrawing getTreePanel() {

    if (treePanel == null) {
      treePanel = new TreeDrawing(getTree(), new Dimension(size.width - EAST_PANEL_WIDTH, size.height));
    }
    return treePanel;
  }

  /**
   * Built once from the agent complexities and reused, so the tree drawing and the TreeAO ordering
   * come from the same tree.
   */
  protected PriorityTree getTree() {
    if (tree == null) {
      tree = TreeAO.buildpriorityTree(complexities);
    }
    return tree;
  }

  /**
   * Prints the new ordering, then in graph mode shows the tree for TreeAO or the constraint graph
   * for every other ordering; in chart mode it recomputes the order and rebuilds the bar chart.
   */
  protected void plotEastPanel(String selectedItem) {
    Container c = this.getParent();
    while (!(c instanceof DisChoco)) {
      c = c.getParent();
    }
    ((DisChoco) c).println("Agent ordering : " + getOrder());

    if (typeOfVisualization == MessagesVisualizing) {
      if (selectedItem.equals("TreeAO")) {
        plotTreeAO();
      } else if (selectedItem.equals("LexicoAO")) {
        plotGraphAO();
      } else if (selectedItem.equals("RandomAO")) {
        plotGraphAO();
      } else if (selectedItem.equals("MinDomDegAO")) {
        plotGraphAO();
      } else if (selectedItem.equals("MaxDegPlusMinDomAO")) {
        plotGraphAO();
      }
    } else {
      // chooseOrder calls getOrder again, which rebuilds the dataset, and getBarChart then creates
      // the chart on that dataset because the listener cleared the cached one.
      chooseOrder(selectedItem);
      getBarChart();
    }
  }

  protected void chooseOrder(String selectedItem) {
    Container c = this.getParent();
    while (!(c instanceof DisChoco)) {
      c = c.getParent();
    }
    ((DisChoco) c).println("Agent ordering : " + getOrder());
  }

  protected void plotGraphAO() {
    getEastPanel().add(this.getPlotPanel(), BorderLayout.CENTER);
    // The canvas is added as the GraphAO card and shown at once through the CardLayout.
    getPlotPanel().add(getGraphPanel().getCanvas(new Dimension(size.width - EAST_PANEL_WIDTH, size.height)), GraphAO_PANEL);
    getPlotPanel().setBorder(BorderFactory.createEtchedBorder());
    CardLayout cards = (CardLayout) getPlotPanel().getLayout();
    cards.show(getPlotPanel(), GraphAO_PANEL);
  }

  protected void plotTreeAO() {
    Container c = this.getParent();
    while (!(c instanceof DisChoco)) {
      c = c.getParent();
    }
    getEastPanel().add(this.getPlotPanel(), BorderLayout.CENTER);
    ((DisChoco) c).println("Agent ordering (BFS) : " + getOrder());
    // The tree is positioned before its canvas is created and added as the TreeAO card.
    getTree().position(0);
    getPlotPanel().add(getTreePanel().getCanvas(new Dimension(size.width - EAST_PANEL_WIDTH, size.height)), TreeAO_PANEL);
    CardLayout cards = (CardLayout) getPlotPanel().getLayout();
    cards.show(getPlotPanel(), TreeAO_PANEL);
  }

  public JPanel getSimulatorPanel(int width) {
    if (simulatorPanel == null) {
      simulatorPanel = new JPanel();
      simulatorPanel.setLayout(new FlowLayout());
      // The preferred and minimum height of 78 pixels matches the height subtracted from the plot
      // panel.
      simulatorPanel.setPreferredSize(new Dimension(width, 78));
      simulatorPanel.setMinimumSize(new Dimension(width, 78));
      simulatorPanel.add(getControlPanel());
      simulatorPanel.add(getAlgorithmPanel());
      simulatorPanel.add(getCommunicationPanel());
    }
    return simulatorPanel;
  }

  public JPanel getControlPanel() {
    if (controlPanel == null) {
      controlPanel = new JPanel();
      controlPanel.setBorder(BorderFactory.createTitledBorder("Control"));
      controlPanel.add(getRunButton());
      controlPanel.add(getPauseButton());
      controlPanel.add(getStopButton());
    }
    return controlPanel;
  }

  public JPanel getAlgorithmPanel() {
    if (algorithmPanel == null) {
      algorithmPanel = new JPanel();
      algorithmPanel.setBorder(BorderFactory.createTitledBorder("Algorithm"));
      algorithmPanel.add(getAlgorithmsBox());
    }
    return algorithmPanel;
  }

  public JPanel getCommunicationPanel() {
    if (communicationPanel == null) {
      communicationPanel = new JPanel();
      communicationPanel.setBorder(BorderFactory.createTitledBorder("Communication"));
      communicationPanel.add(getCommunicationBox());
    }
    return communicationPanel;
  }

  public JPanel getHelpControls() {
    if (helpControls == null) {
      helpControls = new JPanel();
      helpControls.setBorder(BorderFactory.createTitledBorder("Help"));
      helpControls.add(getHelpButton());
    }
    return helpControls;
  }


  public JButton getHelpButton() {
    if (helpButton == null) {
      helpButton = new JButton("Help");
      helpButton.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          getHelpDialog().pack();
          Container c = getParent();
          while (!(c instanceof JFrame)) {
            c = c.getParent();
          }
          JFrame frame = (JFrame) c;
          Point loc = frame.getLocation();
          Dimension size = frame.getSize();
          Dimension d = helpDialog.getSize();
          // Centres the dialog on the frame: a frame at (100, 50) sized 800 by 600 and a 400 by
          // 300 dialog give (300, 200).
          helpDialog.setLocation(loc.x + (size.width - d.width) / 2,
                  loc.y + (size.height - d.height) / 2);
          helpDialog.setVisible(true);
        }
      });
    }
    return helpButton;
  }

  /**
   * Built once and reused; the listener packs it on every press before measuring its size.
   */
  protected JDialog getHelpDialog() {
    if (helpDialog == null) {
      helpDialog = new JDialog();
      helpDialog.getContentPane().add(new JLabel(instructions));
    }
    return helpDialog;
  }

  public JComboBox getAlgorithmsBox() {
    if (algorithmsBox == null) {
      // Lists the protocol names for the SDisCSP family; startRun passes the selected name to
      // DisProblem.
      algorithmsBox = new JComboBox(Protocols.getProtocolsName("SDisCSP"));
      algorithmsBox.addItemListener(new ItemListener() {
        public void itemStateChanged(ItemEvent e) {
        }

      });
    }
    return algorithmsBox;
  }

  public JComboBox getCommunicationBox() {
    if (communicationBox == null) {
      // The entries come from Commands.communicationTypes; startRun sets delays only for
      // Slow_Communication and Medium_Communication.
      communicationBox = new JComboBox(Commands.communicationTypes);
      communicationBox.addItemListener(new ItemListener() {
        public void itemStateChanged(ItemEvent e) {
        }
      });
    }
    return communicationBox;
  }

  protected ChartPanel getChartPanel() {
    if (chartPanel == null) {
      chartPanel = new ChartPanel(getBarChart());
      Dimension size = Toolkit.getDefaultToolkit().getScreenSize();
      // The preferred size is the whole screen, so the chart stretches to fill its card; the
      // right-click popup menu is removed.
      chartPanel.setPreferredSize(size);
      chartPanel.setPopupMenu(null);
    }
    return chartPanel;
  }

  protected JFreeChart getBarChart() {
    if (chart == null) {
      chart = ChartFactory.createBarChart("", "Agents", "Constraint Checks", dataset,
              PlotOrientation.VERTICAL, true, false, false);

      chart.setBackgroundPaint(Color.white);
      chart.setBorderVisible(true);
      // Each agent is its own series, so the legend would only repeat the axis labels and is
      // hidden.
      chart.getLegend().setVisible(false);

      CategoryPlot plot = chart.getCategoryPlot();
      plot.setBackgroundPaint(Color.white);
      plot.setRangeGridlinePaint(Color.black);
      plot.setRangeCrosshairVisible(true);


      BarRenderer renderer = (BarRenderer) plot.getRenderer();
      renderer.setDrawBarOutline(false);
      renderer.setItemMargin(-5);

      NumberAxis rangeAxis = (NumberAxis) plot.getRangeAxis();
      // Constraint checks are whole numbers, so the range axis uses integer tick units, and agent
      // labels are turned 90 degrees to fit many agents.
      rangeAxis.setStandardTickUnits(NumberAxis.createIntegerTickUnits());
      CategoryAxis domainAxis = plot.getDomainAxis();
      domainAxis.setCategoryLabelPositions(CategoryLabelPositions.UP_90);


      // Installs the new chart in the cached chart panel, so a chart rebuilt after an ordering
      // change replaces the one on screen.
      getChartPanel().setChart(chart);
    }
    return chart;
  }
}
