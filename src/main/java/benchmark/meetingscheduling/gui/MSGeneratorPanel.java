/*
 * Builds a Swing form whose spinners collect the parameters for a batch of meeting-scheduling
 * problems, then hands them to URMeetingScheduling to write the files into a chosen directory.
 * Each spinner is created lazily by its own getter, and several getters also create the label
 * beside it. getPrincipalPanel therefore calls a getter before adding that getter's label field.
 * generate reads the values back through the same getters, configures the generator, runs it and
 * reports success in a dialog.
 */
package benchmark.meetingscheduling.gui;

import benchmark.meetingscheduling.URMeetingScheduling;

import gui.generators.Generator;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.io.File;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;

public class MSGeneratorPanel extends Generator {

	private static final long serialVersionUID = -3098482692945226862L;

	/**
	 * the keys to print for the fixed values
	 */
	public static final String fixKeys = "Pv";
	
	// the main panel
	private JPanel principalPanel = null;
	
	// the different labels
	public JLabel nbInstanceLabel = null;
	/**
	 * Created inside getMinNbAgents, so it stays null until that getter has run.
	 */
	public JLabel nbAgentLabel = null;
	/**
	 * Created directly in getPrincipalPanel, not in a spinner getter.
	 */
	public JLabel meetingPerAgentLabel = null;
	public JLabel daysLabel = null;
	public JLabel hoursLabel = null;
	/**
	 * Built in getPrincipalPanel as the row title for the three meeting-count spinners.
	 */
	private JLabel nbOfMeetingLabel = null;
	private JLabel durationLabel = null;
	private JLabel x_axisLabel = null;
	private JLabel y_axisLabel = null;
	
	// the different spinner 
	private JSpinner nbInstance = null;
	/**
	 * The min, max and step spinners form three rows (meetings, agents, meetings per agent) under
	 * the Minimum, Maximum and Step headers.
	 */
	private JSpinner minNbAgents = null;
	private JSpinner minNbOfMeeting = null;
	private JSpinner minMeetingPerAgent = null;
	private JSpinner nbDays = null;
	private JSpinner nbHours = null;
	private JSpinner duration = null;
	private JSpinner x_axis = null;
	private JSpinner y_axis = null;
	private JSpinner maxNbAgents = null;
	private JLabel minLabel = null;
	private JLabel maxLabel = null;
	private JLabel stepLabel = null;
	private JSpinner stepNbAgents = null;
	private JLabel disponibilityLabel = null;
	private JSpinner disponibility = null;
	private JLabel percentLabel = null;
	private JSpinner maxMeetingPerAgent = null;
	private JSpinner stepMeetingPerAgent = null;
	private JSpinner maxNbOfMeeting = null;
	private JSpinner stepNbOfMeeting = null;

	/**
	 * Creates a new <code>MSGeneratorPanel</code> instance. 
	 */
	public MSGeneratorPanel(){
		super();
		// Building the panel here means every spinner and label exists as soon as the form is
		// shown.
		this.add(this.getPrincipalPanel(),BorderLayout.CENTER);
	}
	
	/**
	 * Gets the main panel
	 * @return the main  panel
	 */
	protected JPanel getPrincipalPanel(){
		if (this.principalPanel == null) {
			this.principalPanel = new JPanel();
			// With no layout manager, every child must get explicit bounds from setBounds or it
			// has zero size and stays invisible.
			principalPanel.setLayout(null);
			// A null layout computes no size of its own, so the preferred and minimum sizes are
			// fixed to hold the furthest components, which reach about x=550 and y=324.
			principalPanel.setPreferredSize(new Dimension(575, 375));
			principalPanel.setMinimumSize(new Dimension(575, 375));
			// Each getter call must precede the add of its label, because the label field is
			// assigned inside that getter.
			principalPanel.add(this.getNbInstances(), null);
			principalPanel.add(nbInstanceLabel, null);
			principalPanel.add(this.getNbDays(), null);
			principalPanel.add(daysLabel, null);
			principalPanel.add(this.getNbHours(), null);
			principalPanel.add(hoursLabel, null);
			principalPanel.add(this.getDuration(), null);
			principalPanel.add(durationLabel, null);
			principalPanel.add(this.getX_axis(), null);
			principalPanel.add(x_axisLabel, null);
			principalPanel.add(this.getY_axis(), null);
			principalPanel.add(y_axisLabel, null);
			principalPanel.add(this.getMinNbAgents(), null);
			principalPanel.add(nbAgentLabel, null);
			principalPanel.add(this.getMaxNbAgents(), null);
			principalPanel.add(this.getStepNbAgents(), null);
			principalPanel.add(this.getDisponibility(), null);
			principalPanel.add(disponibilityLabel, null);
			principalPanel.add(percentLabel, null);
			// Column headers at y=145 line up with the spinners below: a header at x=225 of width
			// 80 is centred at 265, the same as a spinner at x=235 of width 60.
			minLabel = new JLabel();
			minLabel.setBounds(new Rectangle(225, 145, 80, 22));
			minLabel.setText("Minimum");
			minLabel.setHorizontalAlignment(SwingConstants.CENTER);
			principalPanel.add(minLabel, null);
			maxLabel = new JLabel();
			maxLabel.setBounds(new Rectangle(330, 145, 80, 22));
			maxLabel.setText("Maximum");
			maxLabel.setHorizontalAlignment(SwingConstants.CENTER);
			principalPanel.add(maxLabel, null);
			stepLabel = new JLabel();
			stepLabel.setBounds(new Rectangle(430, 145, 80, 22));
			stepLabel.setText("Step");
			stepLabel.setHorizontalAlignment(SwingConstants.CENTER);
			principalPanel.add(stepLabel, null);
			// Rows sit at y=175 for meetings, 215 for agents and 255 for meetings per agent, with
			// columns at x=235, 340 and 440.
			principalPanel.add(this.getMinMeetingPerAgent(), null);
			principalPanel.add(this.getMaxMeetingPerAgent(), null);
			principalPanel.add(this.getStepMeetingPerAgent(), null);
			principalPanel.add(this.getMinNbMeetings(), null);
			principalPanel.add(this.getMaxNbOfMeeting(), null);
			principalPanel.add(this.getStepNbOfMeeting(), null);
			nbOfMeetingLabel = new JLabel();
			nbOfMeetingLabel.setBounds(new Rectangle(80, 175, 130, 22));
			nbOfMeetingLabel.setText("Number of meetings");
			nbOfMeetingLabel.setHorizontalAlignment(SwingConstants.RIGHT);
			principalPanel.add(nbOfMeetingLabel, null);
			meetingPerAgentLabel = new JLabel();
			meetingPerAgentLabel.setBounds(new Rectangle(10, 255, 200, 22));
			meetingPerAgentLabel.setText("Number of meetings per agent");
			meetingPerAgentLabel.setHorizontalAlignment(SwingConstants.RIGHT);
			principalPanel.add(meetingPerAgentLabel, null);
		}
		return this.principalPanel;
	}

	/**
	 * Reads every spinner, passes the values to a new URMeetingScheduling, and runs it on the
	 * caller's thread.
	 */
	@Override
	public void generate(File directory) {

		// read the data from the spinners
		int nbInstances = (Integer)this.getNbInstances().getValue();
		
		int minNbMeetings = (Integer)this.getMinNbMeetings().getValue();
		int maxNbMeetings = (Integer)this.getMaxNbOfMeeting().getValue();
		// The step models accept 0, so a step of 0 can reach the generator.
		int stepNbMeetings = (Integer)this.getStepNbOfMeeting().getValue();
		
		int minNbAgents = (Integer)this.getMinNbAgents().getValue();
		int maxNbAgents = (Integer)this.getMaxNbAgents().getValue();
		int stepNbAgents = (Integer)this.getStepNbAgents().getValue();
		
		int minMeetingsPerAgent = (Integer)this.getMinMeetingPerAgent().getValue();
		int maxMeetingsPerAgent = (Integer)this.getMaxMeetingPerAgent().getValue();
		int stepMeetingsPerAgent = (Integer)this.getStepMeetingPerAgent().getValue();
		
		int duration = (Integer)this.getDuration().getValue();
		
		int nbDays = (Integer)this.getNbDays().getValue();
		int nbHours = (Integer)this.getNbHours().getValue();
		
		int x_axis = (Integer)this.getX_axis().getValue();
		int y_axis = (Integer)this.getY_axis().getValue();
		
		// A percentage from 1 to 100, matching the "%" label beside its spinner.
		int disponibility = (Integer)this.getDisponibility().getValue();
		
		// init the generator
		URMeetingScheduling msp = new URMeetingScheduling(directory, nbInstances, duration);
		// Every property is set before the no-argument generate() call below, which receives
		// nothing else.
		msp.setMeetingsProperties(minNbMeetings, maxNbMeetings, stepNbMeetings);
		msp.setAgentsProperties(minNbAgents, maxNbAgents, stepNbAgents);
		msp.setMeetingsPerAgentsProperties(minMeetingsPerAgent, maxMeetingsPerAgent, stepMeetingsPerAgent);
		msp.setGeographyProperties(x_axis, y_axis);
		msp.setCalendarProperties(nbDays, nbHours, disponibility);
		
		// generate the files
		msp.generate();
		
		// inform the user
		directory = null;
		// Shown only if generate returns normally; an exception from it skips this message.
		JOptionPane.showMessageDialog(this,"Problems was generated with success");
		
	}
	
	private JSpinner getNbInstances(){
		if(this.nbInstance == null){
			// Default 25 instances, allowed from 1 to 200.
			this.nbInstance = new JSpinner(new SpinnerNumberModel(25,1,200,1));
			this.nbInstance.setBounds(new Rectangle(220, 25, 60, 24));
			// The label is made here, which is why getPrincipalPanel adds nbInstanceLabel only
			// after calling this getter.
			this.nbInstanceLabel = new JLabel();
			nbInstanceLabel.setBounds(new Rectangle(60, 25, 150, 22));
			nbInstanceLabel.setText("Number of instances");
			nbInstanceLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		}
		return this.nbInstance;
	}
	
	private JSpinner getMinNbAgents(){
		if(this.minNbAgents == null){
			// Minimum agents default to 16 within 3 to 50, while the maximum spinner ranges over 5
			// to 50.
			this.minNbAgents = new JSpinner(new SpinnerNumberModel(16,3,50,1));
			this.minNbAgents.setBounds(new Rectangle(235, 215, 60, 24));
			nbAgentLabel = new JLabel();
			nbAgentLabel.setBounds(new Rectangle(80, 215, 130, 22));
			nbAgentLabel.setText("Number of agents");
			nbAgentLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		}
		return this.minNbAgents;
	}
	
	private JSpinner getMinNbMeetings(){
		if(this.minNbOfMeeting == null){
			// Default 9, allowed 5 to 50; with the maximum's default of 11 and a step of 1 the row
			// starts at 9, 11, 1.
			this.minNbOfMeeting = new JSpinner(new SpinnerNumberModel(9,5,50,1));
			this.minNbOfMeeting.setBounds(new Rectangle(235, 175, 60, 24));
		}
		return this.minNbOfMeeting;
	}
	
	private JSpinner getMinMeetingPerAgent(){
		if(this.minMeetingPerAgent == null){
			// Allowed 2 to 8, a narrower upper bound than the maximum spinner's 20.
			this.minMeetingPerAgent = new JSpinner(new SpinnerNumberModel(2,2,8,1));
			this.minMeetingPerAgent.setBounds(new Rectangle(235, 255, 60, 22));
		}
		return this.minMeetingPerAgent;
	}
	
	private JSpinner getNbDays(){
		if(this.nbDays == null){
			// Default 2 days, allowed from 1 to 30.
			this.nbDays = new JSpinner(new SpinnerNumberModel(2,1,30,1));
			this.nbDays.setBounds(new Rectangle(490, 105, 60, 22));
			daysLabel = new JLabel();
			daysLabel.setBounds(new Rectangle(330, 105, 150, 22));
			daysLabel.setText("Number of Days");
			daysLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		}
		return this.nbDays;
	}
	
	private JSpinner getNbHours(){
		if(this.nbHours == null){
			// Default 10 hours, allowed from 2 to 24.
			this.nbHours = new JSpinner(new SpinnerNumberModel(10,2,24,1));
			this.nbHours.setBounds(new Rectangle(220, 105, 60, 24));
			hoursLabel = new JLabel();
			hoursLabel.setBounds(new Rectangle(60, 105, 150, 22));
			hoursLabel.setText("Number of Hours");
			hoursLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		}
		return this.nbHours;
	}
	
	private JSpinner getDuration(){
		if(this.duration == null){
			// Default 1, allowed from 1 to 8.
			this.duration = new JSpinner(new SpinnerNumberModel(1,1,8,1));
			this.duration.setBounds(new Rectangle(490, 25, 60, 24));
			durationLabel = new JLabel();
			durationLabel.setBounds(new Rectangle(330, 25, 150, 22));
			durationLabel.setText("Duration of meetings");
			durationLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		}
		return this.duration;
	}

	private JSpinner getX_axis(){
		if(this.x_axis == null){
			// Default 5, allowed from 1 to 200; the y-axis spinner uses the same model values.
			this.x_axis = new JSpinner(new SpinnerNumberModel(5,1,200,1));
			this.x_axis.setBounds(new Rectangle(220, 65, 60, 24));
			x_axisLabel = new JLabel();
			x_axisLabel.setBounds(new Rectangle(60, 65, 150, 22));
			x_axisLabel.setText("Number of x-axis");
			x_axisLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		}
		return this.x_axis;
	}
	
	private JSpinner getY_axis(){
		if(this.y_axis == null){
			this.y_axis = new JSpinner(new SpinnerNumberModel(5,1,200,1));
			this.y_axis.setBounds(new Rectangle(490, 65, 60, 24));
			y_axisLabel = new JLabel();
			y_axisLabel.setBounds(new Rectangle(330, 65, 150, 22));
			y_axisLabel.setText("Number of y-axis");
			y_axisLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		}
		return this.y_axis;
	}
	
	private JSpinner getMaxNbAgents(){
		if(this.maxNbAgents == null){
			// Default 20, allowed 5 to 50, so a maximum below the minimum spinner's lower bound of
			// 3 is impossible but one below its current value is not.
			this.maxNbAgents = new JSpinner(new SpinnerNumberModel(20,5,50,1));
			this.maxNbAgents.setBounds(new Rectangle(340, 215, 60, 22));
		}
		return this.maxNbAgents;
	}
	
	private JSpinner getStepNbAgents(){
		if(this.stepNbAgents == null){
			// Default step 2, allowed 0 to 25.
			this.stepNbAgents = new JSpinner(new SpinnerNumberModel(2,0,25,1));
			this.stepNbAgents.setBounds(new Rectangle(440, 215, 60, 24));
		}
		return this.stepNbAgents;
	}
	
	private JSpinner getDisponibility(){
		if(this.disponibility == null){
			// Defaults to 100, the top of its 1 to 100 range.
			this.disponibility = new JSpinner(new SpinnerNumberModel(100,1,100,1));
			this.disponibility.setBounds(new Rectangle(340, 300, 60, 24));
			disponibilityLabel = new JLabel();
			disponibilityLabel.setBounds(new Rectangle(180, 300, 150, 22));
			disponibilityLabel.setText("Disponibility of agents");
			disponibilityLabel.setHorizontalAlignment(SwingConstants.RIGHT);
			// Placed at x=405, just after the spinner's right edge at 340+60=400.
			percentLabel = new JLabel();
			percentLabel.setBounds(new Rectangle(405, 300, 20, 22));
			percentLabel.setText("%");
			percentLabel.setHorizontalAlignment(SwingConstants.LEFT);
		}
		return this.disponibility;
	}
	
	private JSpinner getMaxMeetingPerAgent(){
		if(this.maxMeetingPerAgent == null){
			// Default 7, allowed 2 to 20.
			this.maxMeetingPerAgent = new JSpinner(new SpinnerNumberModel(7,2,20,1));
			this.maxMeetingPerAgent.setBounds(new Rectangle(340, 255, 60, 22));
		}
		return this.maxMeetingPerAgent;
	}
	
	private JSpinner getStepMeetingPerAgent(){
		if(this.stepMeetingPerAgent == null){
			// Default step 1, allowed 0 to 25.
			this.stepMeetingPerAgent = new JSpinner(new SpinnerNumberModel(1,0,25,1));
			this.stepMeetingPerAgent.setBounds(new Rectangle(440, 255, 60, 22));
		}
		return this.stepMeetingPerAgent;
	}
	
	private JSpinner getMaxNbOfMeeting(){
		if(this.maxNbOfMeeting == null){
			// Default 11, allowed 5 to 50, the same range as the minimum meetings spinner.
			this.maxNbOfMeeting = new JSpinner(new SpinnerNumberModel(11,5,50,1));
			this.maxNbOfMeeting.setBounds(new Rectangle(340, 175, 60, 22));
		}
		return this.maxNbOfMeeting;
	}
	
	private JSpinner getStepNbOfMeeting(){
		if(this.stepNbOfMeeting == null){
			// Default step 1, allowed 0 to 10, a smaller ceiling than the other two step spinners'
			// 25.
			this.stepNbOfMeeting = new JSpinner(new SpinnerNumberModel(1,0,10,1));
			this.stepNbOfMeeting.setBounds(new Rectangle(440, 175, 60, 22));
		}
		return this.stepNbOfMeeting;
	}
	
}
