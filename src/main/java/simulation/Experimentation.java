/*
 * Reads an XML experiment description with JDOM and hands the file to the benchmark generator that
 * matches the root element's type attribute. A root type that matches none of the listed values
 * does nothing, and a file that fails to parse prints the error and exits with status 0.
 */
package simulation;

import benchmark.graphcoloring.URGCGenerator;
import benchmark.meetingscheduling.URMeetingScheduling;
import benchmark.nqueen.NQueenGenerator;
import benchmark.random.RBCDisCSPGenerator;
import benchmark.random.RBDisCSPGenerator;
import benchmark.rmsp.RandomMSP;
import benchmark.sensornetwork.SensorDCSPGenerator;

import java.io.File;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

public class Experimentation {

	/**
	 * Runs the experiment file named by the first argument; without arguments, the last path assigned
	 * (./samples/tmp/afcngtrng_5_2.xml) is used.
	 */
	public static void main(String[] args) {
		String path = "./samples/GC/test25.xml" ;
		path = "./samples/tmp/test.xml" ;
		path = "./samples/tmp/afcngtrng_5_2.xml" ;
		// Without command-line arguments, the default path set just above is used as the only
		// argument.
		if (args.length == 0) {
			String [] arg = {path} ;
			args = arg ;	
		}
		new Experimentation(args) ;
	}
	
	public Experimentation(String[] args) {
	
		File file = new File(args[0]);
		Document document = null;
		SAXBuilder sxb = new SAXBuilder();
		try {
			// Any read or parse failure ends the process at once.
			document = sxb.build(file);
		} catch (Exception e) {
			e.printStackTrace();
			System.exit(0);
		}
		
		Element root = document.getRootElement();
		String type = root.getAttributeValue("type");

		// The root element must carry a type attribute, since its value is compared directly; the
		// file itself, not the parsed document, is passed on to each generator.
		if (type.equals("RandomTKC") || type.equals("RandomPKC") ) {
			// Random DisCSPs (Extension)
			RBDisCSPGenerator.lunchXP(file);
		} else if (type.equals("Graph Coloring")) {
			// Graph Coloring
			URGCGenerator.lunchXP(file);
		} else if (type.equals("NQueen")) {
			// N queens
			NQueenGenerator.lunchXP(file);
		} else if (type.equals("Complex Random TKC")){
			// Complex random DisCSP (extension)
			RBCDisCSPGenerator.lunchXP(file);
		} else if(type.equals("SensorNetworks")) {
			// Sensor DCSPs
			SensorDCSPGenerator.lunchXP(file);
		} else if(type.equals("MeetingScheduling")) {
			// MeetingScheduling
			URMeetingScheduling.lunchXP(file);
		} else if(type.equals("RandomMSP")) {
			RandomMSP.lunchXP(file);
		}  
	}

}
