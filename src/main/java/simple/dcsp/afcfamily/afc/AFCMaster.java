package simple.dcsp.afcfamily.afc;

import java.util.ArrayList;
import java.util.Collection;

import kernel.AbstractAgent;
import kernel.AbstractMaster;
import kernel.order.LexicographicAO;

/**
 * Master of the asynchronous forward checking agents: it orders them (lexicographically unless
 * another centralized ordering is set) and ends the run when an agent reports its end state.
 */
public class AFCMaster extends AbstractMaster {

	/**
	 * true when the agents order themselves during search and exchange "order" messages
	 */
	protected boolean dynamicOrdering;

	/**
	 * @param dynamicOrdering true when the agents order themselves during search
	 */
	public AFCMaster(boolean dynamicOrdering) {
		super();
		this.dynamicOrdering = dynamicOrdering;
		setCentralizedAO(new LexicographicAO());
	}

	/**
	 * @return cpa, fc_cpa, not_ok and back_cpa, and order when the agents order themselves
	 */
	@Override
	public Collection<String> getTypesOfMessages() {
		ArrayList<String> types = new ArrayList<String>();
		types.add(AFCAgent.CPA);
		types.add(AFCAgent.FC_CPA);
		types.add(AFCAgent.NOT_OK);
		types.add(AFCAgent.BACK_CPA);
		if (dynamicOrdering)
			types.add("order");
		return types;
	}

	@Override
	public AbstractAgent makeAgent(int agId, String name, String description) {
		return new AFCAgent(agId, name, description);
	}
}
