package kernel.constraints.integer.explain;

import java.util.Collection;

import kernel.Variable;
import kernel.constraints.integer.SAbsolute;
import kernel.vars.integer.IntDomainIterator;
import kernel.vars.integer.explain.ExplainedIntExternalVar;
import kernel.vars.integer.explain.ExplainedIntVar;
import kernel.vars.integer.explain.ExplainedIntVariable;
import kernel.vars.integer.explain.Explanation;

import util.IntArray;

/**
 * Contrainte reliant 2 variables par la relation x0 = |x1 + cste|.
 * Utilise la consistance d'intervalle
 */
public class SEAbsolute extends SAbsolute implements Propagator {

    /**
     * Constructeur standard permettant de créer une nouvelle contrainte
     * @param x0    la première variable
     * @param x1    la seconde variable
     */
    public SEAbsolute(ExplainedIntVariable x0, ExplainedIntExternalVar x1) {
        // The constant is whatever the two-argument SAbsolute constructor sets.
        super(x0,x1);
    }


    /**
     * Constructeur standard permettant de créer une nouvelle contrainte
     * @param x0    la première variable
     * @param x1    la seconde variable
     * @param c     la constante de la relation
     */
     public SEAbsolute(ExplainedIntVariable x0, ExplainedIntExternalVar x1, int c) {
        super(x0,x1,c);
    }

     //// ******* Propagation *** et NOEUDS ****

    /**
     * must be called when removing the constraint, through inverse or downBranch
     */
    public void setUnPosted() {
        // super.setUnPosted runs first. Tagged removals are then withdrawn only from the side
        // opposite an instantiated variable.
        super.setUnPosted();
        if (v1.isInstantiated())
            ((ExplainedIntVar)v0).removeExplanation(index);
        if (v0.isInstantiated())
            ((ExplainedIntVar)v1).removeExplanation(index);
    }

    /**
     * method called for the propagator when communicated the event that a variable value was restored
     * @param var       the modified variable
     */
    public void awakeOnRestores(ExplainedIntVar var) {
        // Restored values are checked only against an instantiated partner. Bounds and holes are
        // not re-propagated here.
        if (var.equals(v0))
        {
            if (v1.isInstantiated()) {
                IntDomainIterator it = var.getDomain().getRepairIterator();
                while (it.hasNext()) {
                    int value = it.next();
                    if (!isConsistent(value, v1.getValue())) var.removeValue(value, index, index);
                }
                return;
            }
         }
         else if (var.equals(v1))
         {
             if (v0.isInstantiated()) {
                IntDomainIterator it = var.getDomain().getRepairIterator();
                while (it.hasNext()) {
                    int value = it.next();
                    if (!isConsistent(v0.getValue(), value)) var.removeValue(value, index, index);
                }
                return;
            }
        }
    }

    /**
    *propagation on a variable
    * @param v        the variable where to propagate
    * @param evtType  the type of change of the modification (bound modification for instance)
    */
    public void awakeOnVariableEvent(Variable v, int evtType) {
        incrementNumConstraintChecks(1);

        ExplainedIntVar var = (ExplainedIntVar) v;

        // Event codes not listed here are ignored.
        switch (evtType) {
            case 1 :
                awakeOnDesInst(var);
                break; // awakeAfterDeInstantiation
            case 4 :
                awakeOnRestores(var);
                break;
            case 5 :
                awakeOnInst(var);
                break;
            case 6 :
                awakeOnDecSup(var); break;
            case 7 :
                awakeOnIncrInf(var); break;
            case 8 :
                awakeOnRemovals(var); break;
        }
    }


     /**
    * method called for the propagator when communicated the event a variable is instantiated
    * @param var the modified variable
    */
    public void awakeOnInst(ExplainedIntVar var) {
        // If x0 = val, then x1 + cste is val or -val, so x1 is val - cste or -val - cste. For val
        // = 3 and cste = 1, this gives x1 = 2 or x1 = -4.
        if (var.equals(v0))
        {
            int val = v0.getValue();
            // If only one of the two candidates is still in v1, v1 is fixed to it. Otherwise v1 is
            // clamped to [-val - cste, val - cste] and the values strictly between are removed.
            // For the example above, that clamps to [-4, 2] and drops -3..1.
            if (!v1.canBeInstantiatedTo(val-cste)&&v1.canBeInstantiatedTo(-val-cste))
                ((ExplainedIntVar)v1).restrictDomainTo(-val-cste, index, index);
            else if (v1.canBeInstantiatedTo(val-cste)&&!v1.canBeInstantiatedTo(-val-cste))
                ((ExplainedIntVar)v1).restrictDomainTo(val-cste, index, index);
            else
            {
                ((ExplainedIntVar)v1).updateInf(-val-cste, index, index);
                ((ExplainedIntVar)v1).updateSup(val-cste, index, index);
	            ((ExplainedIntVar)v1).removeInterval(-val-cste+1, val-cste-1, index);
            }
        }
        else if (var.equals(v1))
        {
            ((ExplainedIntVar)v0).restrictDomainTo(Math.abs(v1.getValue()+cste), index, index);
        }
        return;
    }

        /**
         * method called for the propagator when communicated the event that a variable was deinstantiated
         *
         * @param var the modified variable
         */
    public void awakeOnDesInst(ExplainedIntVar var) {
        if (var.equals(v0)) {
            ((ExplainedIntVar) v1).removeExplanation(index);
            return;
        }
        if (var.equals(v1)) {
            ((ExplainedIntVar) v0).removeExplanation(index);
            return;
        }
    }

       /**
    * method called for the propagator when communicated the event that a variable was modify, if the modification was an increment
    * @param var the modified variable
    */
     public void awakeOnIncrInf(ExplainedIntVar var) {
         // The explanations of the changed bound justify every update made below.
         Collection<Explanation> expl = var.getInfExplanations();
         // When x0 >= m: if x1 + cste is never negative, then x1 >= m - cste, and if it is never
         // positive, then x1 <= -m - cste. If it straddles zero, the middle band is cut. With cste
         // = 0, m = 3 and x1 in [-5, 5], the values -2..2 are removed.
         if (var.equals(v0))
            if (v1.getInf()+cste>=0)
                ((ExplainedIntVar)v1).updateInf(v0.getInf()-cste, index, expl);
            else if (v1.getSup()+cste<=0)
                  ((ExplainedIntVar)v1).updateSup(-v0.getInf()-cste, index, expl);
            else if (v1.getInf()+cste>-v0.getInf())
                ((ExplainedIntVar)v1).updateInf(v0.getInf()-cste, index, expl);
            else if (v1.getSup()+cste<v0.getInf())
                  ((ExplainedIntVar)v1).updateSup(-v0.getInf()-cste, index, expl);
                 else
                  ((ExplainedIntVar)v1).removeInterval(-v0.getInf()-cste+1, v0.getInf()-cste-1, index, expl);
         else if (var.equals(v1))
         {
            if (v1.getInf()+cste>-v0.getInf()&&v1.getInf()+cste<v0.getInf()) ((ExplainedIntVar)v1).updateInf(v0.getInf()-cste, -1, ((ExplainedIntVar)v0).getInfExplanations());
		    else
            if (v1.getInf()+cste>=0)
            {
                  ((ExplainedIntVar)v0).updateInf(v1.getInf()+cste, index, expl);
                  ((ExplainedIntVar)v0).updateSup(v1.getSup()+cste, index, expl);
                  // When x1 + cste >= 0 throughout, x0 equals x1 + cste, so x0's bounds follow
                  // x1's shifted bounds before holes are copied across.
                  detectSymetricalHoles(((ExplainedIntVar)v0),((ExplainedIntVar)v1), v1.getInf()+cste,v1.getSup()+cste);
             }
             else if (v1.getSup()+cste<=0)
                   {
                        ((ExplainedIntVar)v0).updateSup(-v1.getInf()-cste, index, expl);
    	          	    ((ExplainedIntVar)v0).updateInf(-v1.getSup()-cste, index, expl);
                   }
                  else {
                        ((ExplainedIntVar)v0).updateSup(Math.max(-v1.getInf()-cste, v1.getSup()+cste), index, expl);
                        // When x1 + cste straddles zero, x0's upper bound is the larger magnitude.
                        // With x1 in [-4, 2] and cste = 0, this gives x0 <= 4.
                        detectSymetricalHoles(((ExplainedIntVar) v0), ((ExplainedIntVar) v1), -v1.getInf() - cste, v1.getSup() + cste);
                  }
         }
	}



    /**
     * Detection des trous symetriques dans l'intervalle represente par la plage d'incrémentation
     * de la borne inferieure de v0
     * @param v0        premiere variable
     * @param v1        seconde variable
     * @param inf       borne inferieure de l'intervalle
     * @param sup       borne superieure de l'intervalle

     */
	private void detectSymetricalHoles(ExplainedIntVar v0, ExplainedIntVar v1,int inf, int sup){
		// Only values in both [inf, sup] and x0's domain are visited, and getNextValue skips x0's
		// holes.
		for (int valeur = Math.max(inf, v0.getInf());valeur <=Math.min(sup, v0.getSup());valeur = v0.getDomain().getNextValue(valeur))
		{
            incrementNumConstraintChecks(1);
			// A value of x0 survives while either preimage, valeur - cste or -valeur - cste, is
			// still in x1. Its removal is explained by the removal of both preimages.
			if(!v1.canBeInstantiatedTo(valeur - cste) && !v1.canBeInstantiatedTo(-valeur - cste))
            {
                IntArray removedSupports = new IntArray(new int[]{-valeur - cste, valeur-cste});
                v0.removeValue(valeur, index, v1.getExplanations(removedSupports));
            }
		}

	}

    /**
       * method called for the propagator when communicated the event that a variable was modify, if the modification was a decrease in of the sup
       * @param var the modified variable
       */
    public void awakeOnDecSup(ExplainedIntVar var) {
        // When x0 <= M, x1 + cste lies in [-M, M], so x1 lies in [-M - cste, M - cste]. For M = 4
        // and cste = 1, this gives x1 in [-5, 3].
        Collection<Explanation> expl = var.getSupExplanations();
        if (var.equals(v0))
        {
            ((ExplainedIntVar)v1).updateSup(v0.getSup()-cste, index, expl);
	        ((ExplainedIntVar)v1).updateInf(-v0.getSup()-cste, index, expl);
        }
        else if (var.equals(v1))
                {
                      if (v1.getSup()+cste>-v0.getInf()&&v1.getSup()+cste<v0.getInf()) ((ExplainedIntVar)v1).updateSup(-v0.getInf()-cste, -1, ((ExplainedIntVar)v0).getInfExplanations());
		              else
                      if (v1.getInf()+cste>=0)
                       {
                          ((ExplainedIntVar)v0).updateSup(v1.getSup()+cste, index, expl);
                          ((ExplainedIntVar)v0).updateInf(v1.getInf()+cste, index, expl);
                       }
                       else if (v1.getSup()+cste<=0)
                            {
                                ((ExplainedIntVar)v0).updateInf(-v1.getSup()-cste, index, expl);
                	            ((ExplainedIntVar)v0).updateSup(-v1.getInf()-cste, index, expl);
                	            // When x1 + cste <= 0 throughout, x0 equals -(x1 + cste), so its
                	            // bounds are x1's bounds mirrored, and holes are copied over that
                	            // mirrored range.
                	            detectSymetricalHoles(((ExplainedIntVar)v0),((ExplainedIntVar)v1), -v1.getSup()-cste, -v1.getInf()-cste);
                            }
                           else {
                                  ((ExplainedIntVar)v0).updateSup(Math.max(-v1.getInf()-cste, v1.getSup()+cste), index, expl);
                                  detectSymetricalHoles(((ExplainedIntVar) v0), ((ExplainedIntVar) v1), v1.getSup() + cste, -v1.getInf() - cste);
                           }
            }
    }

    /**
       * method called for the propagator when communicated the event that the domain was modify since last propagation (a hole in the domain)
       * @param var the modified variable
       */
    public void awakeOnRemovals(ExplainedIntVar var) {
                // The delta iterator yields the values removed since the last propagation.
                IntDomainIterator it = var.getDomain().getDeltaIterator();
                if (var.equals(v0))
                {
                    boolean change = false;
                    while (it.hasNext()) {
                        int val = it.next();
                        // Negative removed values are skipped because x0 is an absolute value.
                        // Each removed val takes its two preimages from x1, with val's own explanation.
                        if (val >= 0)
                        {
                            change = true;
                            incrementNumConstraintChecks(1);
                            ((ExplainedIntVar) v1).removeValue(val - cste, index, var.getExplanation(val));
                            ((ExplainedIntVar) v1).removeValue(-val - cste, index, var.getExplanation(val));
                        }
                    }
                    // Holes in x1 near zero may raise x0's lower bound.
                    if (change) updateMinFromHoles();
			    }
                else if (var.equals(v1))
                {
                    while (it.hasNext()) {
                        int val = it.next();
                        incrementNumConstraintChecks(1);
                        // |val + cste| goes once its other preimage -val - 2 * cste is gone too,
                        // explained by the removal of both.
                        if (!v1.canBeInstantiatedTo(-val - 2 * cste))
                            ((ExplainedIntVar) v0).removeValue(Math.abs(val + cste), index, var.getExplanations(new IntArray(new int[]{val, -val - 2 * cste})));
                    }
                }
		}



    /**
     * Mise a jour de la borne minimale en fonction des éventuels trou présent autour de 0 dans le domaine de la variable v1
     */
    private void updateMinFromHoles(){
        incrementNumConstraintChecks(1);
	    // This runs only when x1 + cste straddles zero. For example, with cste = 0 and x1 = {-5,
	    // -3, 4, 6}, the values nearest zero are -3 and 4, so x0 >= min(3, 4) = 3.
	    if (v1.getInf()+cste<0 && v1.getSup()+cste>0)
        {
            int minPositiveValue = v1.getDomain().getNextValue(-1)+cste;
            int maxNegativeValue = v1.getDomain().getPrevValue(1)+cste;
            ((ExplainedIntVar)v0).updateInf(Math.min(-maxNegativeValue, minPositiveValue), index, ((ExplainedIntVar)v1).getDomExplanations());
        }
	}

}
