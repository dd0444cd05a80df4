package kernel.constraints.integer.explain;

import java.util.Collection;
import java.util.List;

import kernel.Variable;
import kernel.constraints.integer.ExtensionBinConstraint;
import kernel.vars.integer.IntDomainIterator;
import kernel.vars.integer.IntVariable;
import kernel.vars.integer.explain.ExplainedIntExternalVar;
import kernel.vars.integer.explain.ExplainedIntVar;
import kernel.vars.integer.explain.ExplainedIntVariable;
import kernel.vars.integer.explain.Explanation;

import util.IntArray;

/**
 * a version of the arc-consistency algorithm AC2001 with explanations
 */

public class SEAC2001BinConstraint extends ExtensionBinConstraint implements Propagator {

    // structures de donnees
    protected int[] currentSupport0 = null;
    /**
     * currentSupport0[val0 - offset0] holds the last v1 value found compatible with val0, and
     * currentSupport1 does the same for v1. Integer.MIN_VALUE means no support is recorded.
     */
    protected int[] currentSupport1 = null;                                // last supports of the values of the variables
    protected int offset0;
    /**
     * The offsets are the initial lower bounds. For a domain 3..7, value 5 is stored at slot 5 - 3
     * = 2.
     */
    protected int offset1;                                            // the offsets of the arrays


    /**
     * @param type the type of constraint
     * @param x0 la premiere variable
     * @param x1 la seconde variable
     * @param mat la table de compatibilité de la relation binaire
     */
    public SEAC2001BinConstraint(String type, ExplainedIntVariable x0, ExplainedIntExternalVar x1, List<int[]> mat) {
        super(type, x0, x1, mat);
        this.type = "AC2001::" + this.type;

        // The bounds are read once here, so the arrays cover only the initial domains.
        init(x0, x1);
    }

    /**
     * initialisation des structures de donnees de AC2001
     * @param x0 la premiere variable
     * @param x1 la seconde variable
     */
    private void init(IntVariable x0, IntVariable x1) {
        //	  1) initialisation des structures de donnees
        offset0 = x0.getInf();
        offset1 = x1.getInf();
        // The length is sup - inf + 1, so a domain 3..7 gives 5 slots.
        currentSupport0 = new int[x0.getSup() - x0.getInf() + 1];
        currentSupport1 = new int[x1.getSup() - x1.getInf() + 1];

        for (int i = 0; i < currentSupport0.length; i++) {
            // Starting every slot with no support sends each value to a full search the first time
            // it is revised, as long as the partner domain cannot hold Integer.MIN_VALUE.
            currentSupport0[i] = Integer.MIN_VALUE;
        }
        for (int i = 0; i < currentSupport1.length; i++) {
            currentSupport1[i] = Integer.MIN_VALUE;
        }
    }


    /**
     * super.setUnPosted runs first. Removals tagged with this index are then withdrawn from both
     * variables, those of the revisions included.
     */
    public void setUnPosted() {
        super.setUnPosted();
        ((ExplainedIntVar) v0).removeExplanation(index);
        ((ExplainedIntVar) v1).removeExplanation(index);
    }

    /**
     * lorsqu'une variable a declenche un evenement
     * @param v	evenement de la variable
     * @param evtType	type d'evenement
     */
     public void awakeOnVariableEvent(Variable v, int evtType) {
        incrementNumConstraintChecks(1);

        ExplainedIntVar var = (ExplainedIntVar) v;
        // Event codes not listed here are ignored.
        switch (evtType) {
            case 1:
                awakeOnDesInst(var);
                break; // awakeAfterDeInstantiation
            case 4:
                awakeOnRestores(var);
                break;
            case 5:
                awakeOnInst(var);
                break;
            case 6:
                awakeOnDecSup(var);
                break;
            case 7:
                awakeOnIncrInf(var);
                break;
            case 8:
                awakeOnRemovals(var);
                break;
        }
    }


    /**
     * methode appelée lors de l'instantiation par réduction du domaine.
     * la contrainte a pour charge de vérifier la consistance de l'autre variable
     * @param var la variable modifiable
     */
    public void awakeOnInst(ExplainedIntVar var) {
        // A fixed v0 prunes each incompatible v1 value and clears its stored support, so if the
        // value is restored it searches afresh instead of trusting a stale support.
        if (var.equals(v0)) {
            IntDomainIterator itv1 = v1.getDomain().iterator();
            while (itv1.hasNext()) {	// pour chaque valeur de la variable  supportée
                int val = itv1.next();
                incrementNumConstraintChecks(1);
                if (!(isConsistent(v0.getValue(), val)))
                    // si le support de v1 avec ce compte ne résiste pas à l'instantiation de v0
                {
                    ((ExplainedIntVar) v1).removeValue(val, index, index); // cette valeur n'a plus de support it est retirée de v1
                    currentSupport1[val - offset1]=Integer.MIN_VALUE;
                }

            }
            return;
        }
        if (var.equals(v1)) {
            IntDomainIterator itv0 = v0.getDomain().iterator();
            while (itv0.hasNext()) { // pour chaque valeur de la variable supportée
                int val = itv0.next();
                incrementNumConstraintChecks(1);
                if (!(isConsistent(val, v1.getValue())))
                {    // si le support ne résiste pas à l'instantiation de v1
                    ((ExplainedIntVar) v0).removeValue(val, index, index); // cette valeur n'a plus de support est retirée de v0
                    currentSupport0[val - offset0]=Integer.MIN_VALUE;
                }
            }
            return;
        }

     }

    /**
     *  Fonction pour regarder s'il reste un support à chaque valeur de v0
     */
     private void reviseV0() {
        // Only the stored support is tested. A new search runs only when that support has left v1,
        // which is what keeps AC2001 cheaper than rescanning every pair.
        IntDomainIterator itv0=v0.getDomain().iterator();
        while (itv0.hasNext()) {	// pour chaque valeur de la variable
            int val0=itv0.next();
            incrementNumConstraintChecks(1);
             if (!v1.canBeInstantiatedTo(currentSupport0[val0 - offset0])) {
                updateSupportVal0(val0);
                // si le support stocké n'est pas applicable, il faut trouver un nouveau support
            }
        }
    }


    /**
     * fonction modifiant le support d'une valeur donnée d'une variable.
     * Elle utilise la méthode isConsistent spécifique à la contrainte
     * @param val0 La valeur dont il faut trouver un nouveau support
     */
    private void updateSupportVal0(int val0) {
        // The search restarts from the start of v1's current domain, not from the old support.
        IntDomainIterator it=v1.getDomain().iterator();
        boolean update=false;

        while(it.hasNext()) {
            int val1=it.next();	// pour chaque valeur restante de la variable
            if (isConsistent(val0,val1))  // s'il y a un support on le memorise, sans oublier le support reciproque s'il n'en a pas déjà un
            {
                currentSupport0[val0-offset0]=val1;
                // The reciprocal support is stored only when val1 has none, so an existing support
                // for val1 is never overwritten.
                if (currentSupport1[val1-offset1]==Integer.MIN_VALUE)
                    currentSupport1[val1-offset1]=val0;
                update = true;
                break;
            }
        }

        // With no support left, val0 is removed, and its explanation is built from the
        // explanations of the already removed v1 values that would have supported it, and this
        // constraint's own.
        if (!update) {  //s'il n'y a plus d'autre support la preference retiree de la variable origine doit etre retiree
            IntArray removedSupports = new IntArray();
            it = v1.getDomain().removedValsIterator();
            while (it.hasNext()) {
                int val1 = it.next();
                if (isConsistent(val0, val1))
                    removedSupports.add(val1);
            }
            Collection<Explanation> expl = ((ExplainedIntVar) v1).getExplanations(removedSupports);
            expl.add(new Explanation(index));
            ((ExplainedIntVar) v0).removeValue(val0, index, expl); // cette valeur n'a plus de support it est retirée de v0
        }
    }



    /**
     * fonction modifiant le support d'une valeur donnée d'une variable.
     * Elle utilise la méthode isConsistent spécifique à la contrainte
     * @param val1 La valeur dont il faut trouver un nouveau support
     */
    private void updateSupportVal1(int val1) {
        // This mirrors updateSupportVal0 with the roles of v0 and v1 swapped.
        IntDomainIterator it=v0.getDomain().iterator();
        boolean update=false;

        while(it.hasNext()) {
            int val0=it.next();	// pour chaque valeur restante de la variable
            if (isConsistent(val0,val1))  // s'il y a un support on le memorise, sans oublier le support reciproque s'il n'en a pas déjà un
            {
                currentSupport1[val1-offset1]=val0;
                if (currentSupport0[val0-offset0]==Integer.MIN_VALUE)
                    currentSupport0[val0-offset0]=val1;
                update = true;
                break;
            }
        }

        if (!update) {  //s'il n'y a plus d'autre support la preference retiree de la variable origine doit etre retiree
            IntArray removedSupports = new IntArray();
            it = v0.getDomain().removedValsIterator();
            while (it.hasNext()) {
                int val0 = it.next();
                if (isConsistent(val0, val1))
                    removedSupports.add(val0);
            }
            Collection<Explanation> expl = ((ExplainedIntVar) v0).getExplanations(removedSupports);
            expl.add(new Explanation(index));
            ((ExplainedIntVar) v1).removeValue(val1, index, expl); // cette valeur n'a plus de support it est retirée de v1
        }
    }



    /**
     *  Fonction pour regarder s'il reste un support à chaque valeur de v1
     */
    private void reviseV1() {
        IntDomainIterator itv1=v1.getDomain().iterator();
        while (itv1.hasNext()) {    // pour chaque valeur de la variable
            int val1=itv1.next();
            // Unlike reviseV0, this loop counts no constraint checks.
            if (!v0.canBeInstantiatedTo(currentSupport1[val1-offset1])) {
                updateSupportVal1(val1);
                 // si le support stocké n'est pas applicable, il faut trouver un nouveau support
            }
        }
    }

    /**
     * method called for the propagator when communicated the event that a variable was deinstantiated
     * @param var       the modified variable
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
  *  pour reviser sur les trous depuis la dernière propagation
  */
    public void awakeOnRemovals(ExplainedIntVar var) {
        reviseOnVar(var);
    }

     // revise les supports de l'autre variable
    private void reviseOnVar(ExplainedIntVar var) {
        // A change on one variable can only cost the other variable's values their supports, so
        // only the other side is revised. Any variable other than v0 is treated as v1.
        if (var.equals(v0))
            reviseV1();
        else    reviseV0();
    }

    /**
     * Bound changes are handled like holes, with a full support check of the other variable.
     */
    public void awakeOnDecSup(ExplainedIntVar var) {
        reviseOnVar(var);
    }
    public void awakeOnIncrInf(ExplainedIntVar var) {
        reviseOnVar(var);
    }

    /**
     * Procedure de propagation
     * A chaque appel l'intégralité des supports perdus des 2 variables est recherchée.
     */
     public void propagate() {
        // reviseV0 runs first, so its removals are seen by reviseV1 in the same call. A v0 value
        // that loses its last support through reviseV1 is caught only on a later call or event.
        reviseV0();
        reviseV1();
    }

    /**
     * method called for the propagator when communicated the event that a variable value was restored
     * @param var       the modified variable
     */
    public void awakeOnRestores(ExplainedIntVar var) {
        IntDomainIterator it = var.getDomain().getRepairIterator();
        if (var.equals(v0))
        {
            // With the partner fixed, a restored value is kept only if it is compatible with the
            // fixed value, as in forward checking.
            if (v1.isInstantiated()) {
                it = var.getDomain().getRepairIterator();
                while (it.hasNext()) {
                    int value = it.next();
                    if (!isConsistent(value, v1.getValue())) var.removeValue(value, index, index);
                }
                return;
            }
            // else cas avec variable non instanciee

            it = var.getDomain().getRepairIterator();
            while (it.hasNext()) {
                int val0 = it.next();
                updateSupportVal0(val0);
            }


         }
         else if (var.equals(v1))
         {
            if (v0.isInstantiated()) {
                it = var.getDomain().getRepairIterator();
                while (it.hasNext()) {
                    int value = it.next();
                    if (!isConsistent(v0.getValue(), value)) var.removeValue(value, index, index);
                }
                return;
            }
            // else cas avec variable non instanciee

            it = var.getDomain().getRepairIterator();
            while (it.hasNext()) {
                int val1 = it.next();
                updateSupportVal1(val1);
            }


         }
    }


}
