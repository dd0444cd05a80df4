package simulation.model;

import java.util.ArrayList;
import java.util.List;

import kernel.Constraint;
import kernel.constraints.integer.SPrimitiveConstraint;
import kernel.vars.integer.IntDomainIterator;
import kernel.vars.integer.IntExternalVar;
import kernel.vars.integer.IntVariable;

import simple.SimpleAgent;

import simulation.model.expressions.AbsIntExpression;
import simulation.model.expressions.BooleanExpression;
import simulation.model.expressions.EqualIntExpression;
import simulation.model.expressions.ExpressionFactory;
import simulation.model.expressions.GreateThanExpression;
import simulation.model.expressions.GreaterOrEqualExpression;
import simulation.model.expressions.IntConstantExpression;
import simulation.model.expressions.IntVariableExpression;
import simulation.model.expressions.IntegerExpression;
import simulation.model.expressions.LessOrEqualIntExpression;
import simulation.model.expressions.LessThanExpression;
import simulation.model.expressions.MinusIntExpression;
import simulation.model.expressions.NotEqualIntExpression;
import simulation.model.expressions.PlusIntExpression;
import simulation.model.expressions.VariableExpression;

/**
 * This class provides a collection of construction rules. This is not a modelization language!
 */
public class ConstraintFactory {

	/**
	 *  A constant bottom constraint over all the variables of an agent.
	 */
	public static final Constraint FALSE = new SPrimitiveConstraint(null, new BooleanExpression(){

	        @Override
	        public Boolean evaluate() {
	            return false;
	        }

	        @Override
	        public String getSymbol() {
	            return "False";
	        }

	        @Override
	        public List<VariableExpression> getVariableExpressions() {
	            return new ArrayList<VariableExpression>();
	        }

	        @Override
	        public boolean isReady() {
	            return true;
	        }

			@Override
			public String getFunctionalExpression(int fromIndex) {
				return "False";
			}

			@Override
			public int getNbVariableExpression() {
				return 0;
			}
	    }); 

	/**
	 * A constant top constraint over all the variables of an agent.
	 */
	public static final Constraint TRUE = new SPrimitiveConstraint(null, new BooleanExpression(){

	        @Override
	        public Boolean evaluate() {
	            return true;
	        }

	        @Override
	        public String getSymbol() {
	            return "True";
	        }

	        @Override
	        public List<VariableExpression> getVariableExpressions() {
	            return new ArrayList<VariableExpression>();
	        }

	        @Override
	        public boolean isReady() {
	            return true;
	        }

			@Override
			public String getFunctionalExpression(int fromIndex) {
				return "True";
			}

			@Override
			public int getNbVariableExpression() {
				return 0;
			}
	    }); 

	/**
	 * Creates a constraint representing an equality predicate between two integer variables or expressions.
	 *
	 * @param agent The agent that will govern the constraint
	 * @param v1 is the left hand side
	 * @param v2 is the right hand side
	 * 
	 * @return The constructed constraint
	 */
	public static Constraint eq(SimpleAgent agent, IntegerExpression v1, IntegerExpression v2) {
		return creatEqConstraint(0,agent,v1,v2);
	}

	/**
	 * Creates a constraint representing an inequality predicate between two integer variables or expressions.
	 *
	 * @param agent The agent that will govern the constraint
	 * @param v1 is the left hand side
	 * @param v2 is the right hand side
	 * 
	 * @return The constructed constraint
	 */
	public static Constraint neq(SimpleAgent agent, IntegerExpression v1, IntegerExpression v2) {
		return creatEqConstraint(3,agent,v1,v2);
	}


	/**
	 * Creates a constraint representing a "greater or equal" predicate between two integer variables or expressions.
	 *
	 * @param agent The agent that will govern the constraint
	 * @param v1 is the left hand side
	 * @param v2 is the right hand side
	 * 
	 * @return The constructed constraint
	 */
	public static Constraint geq(SimpleAgent agent, IntegerExpression v1, IntegerExpression v2) {
		return creatEqConstraint(2,agent,v1,v2);
	}


	/**
	 * Creates a constraint representing a "lesser or equal" predicate between two integer variables or expressions.
	 *
	 * @param agent The agent that will govern the constraint
	 * @param v1 is the left hand side
	 * @param v2 is the right hand side
	 * 
	 * @return The constructed constraint
	 */
	public static Constraint leq(SimpleAgent agent, IntegerExpression v1, IntegerExpression v2) {
		return creatEqConstraint(-2,agent,v1,v2);
	}

	/**
	 * Creates a constraint representing a "greater than" predicate between two integer variables or expressions.
	 *
	 * @param agent The agent that will govern the constraint
	 * @param v1 is the left hand side
	 * @param v2 is the right hand side
	 * 
	 * @return The constructed constraint
	 */
	public static Constraint gt(SimpleAgent agent, IntegerExpression v1, IntegerExpression v2) {
		return creatEqConstraint(1,agent,v1,v2);
	}
	
	/**
	 * Creates a constraint representing a "lesser than" predicate between two integer variables or expressions.
	 *
	 * @param agent The agent that will govern the constraint
	 * @param v1 is the left hand side
	 * @param v2 is the right hand side
	 * 
	 * @return The constructed constraint
	 */
	public static Constraint lt(SimpleAgent agent, IntegerExpression v1, IntegerExpression v2) {
		return creatEqConstraint(-1,agent,v1,v2);
	}

	//type -2= <=, -1= <, 0 =, 1 = >, 2 = >=, 3 !=
	@SuppressWarnings("unchecked")
	private static Constraint creatEqConstraint(int type, SimpleAgent agent, IntegerExpression v1, IntegerExpression v2) {
		int n1 = v1.getNbVariableExpression();
		int n2 = v2.getNbVariableExpression();
		int art = n1+n2;
		switch(art){
		case 0 :{
			return creatConstPredicate(type, v1, v2);
		}
		case 1 :{
			return createEqConst(type, agent, v1, v2);
		}
		case 2 : {
			if(n1==n2) {
				return creatBinEq(type, agent,v1,v2);
			}
			else {
				// Tries to recognise |x - y| op c first; null means the expression has another
				// shape and the other strategies apply.
				Constraint exC = buildDistance(type, agent,v1,v2);
				if(exC!=null) {
					return exC;
				}
				IntVariableExpression ve1 = (IntVariableExpression) (n1 == 2 ? v1 : v2).getVariableExpressions().get(0);
				IntVariableExpression ve2 = (IntVariableExpression) (n1 == 2 ? v1 : v2).getVariableExpressions().get(1);
				//les variables doivent etre différentes! x+y=x+z!!
				IntVariable x1 = (IntVariable) ve1.getVariable();
				IntVariable x2 = (IntVariable) ve2.getVariable();
                // Enumerates the domains only when both have fewer than 30 values, so at most 29 x
                // 29 = 841 pairs are evaluated; larger domains get the generic primitive
                // constraint.
                if(Math.max(x1.getDomainSize(),x2.getDomainSize())<30) {
                	return makeExtentionConstraint(agent, ve1, ve2, makeBoolExpression(type, ExpressionFactory.minus(v1, v2), 0));
                }
				return makePrimitiveConstraint(agent,makeBoolExpression(type, ExpressionFactory.minus(v1, v2), 0));
			}
		}
		default: {
			return makePrimitiveConstraint(agent,makeBoolExpression(type, ExpressionFactory.minus(v1, v2), 0));
		}
		}
	}
	
	//extraction des matrices de faisabilité 
    private static Constraint makeExtentionConstraint(SimpleAgent agent,
			IntVariableExpression ve1, IntVariableExpression ve2, 
			BooleanExpression exp) {
    	IntExternalVar exv = null;
    	boolean transpos = false;
		// When the agent's variable is the second expression, transpos makes each pair be recorded
		// in swapped order.
		if(ve1.getVariable().equals(agent.var)) {
			exv = agent.makeExternalVar(ve2.getVariable());
		}
		else {
			transpos = true;
			exv = agent.makeExternalVar(ve1.getVariable());
		}
    	List<int[]> matFeas = new ArrayList<int[]>();
		List<int[]> matInfeas = new ArrayList<int[]>();
		IntDomainIterator it1 = ((IntVariable)ve1.getVariable()).getDomain().iterator();
		while(it1.hasNext()) {
			int val1 = it1.next();
		    // The outer value stays set while the inner loop tries every value of the second
		    // variable, so the expression sees both values at once.
		    ve1.setTemporaryValue(val1);
			IntDomainIterator it2 = ((IntVariable)ve2.getVariable()).getDomain().iterator();
			while(it2.hasNext()) {
				int val2 = it2.next();
				ve2.setTemporaryValue(val2);
				if(exp.evaluate()) {
					if(transpos) {
						matFeas.add(new int[] {val2,val1});
					}
					else {
						matFeas.add(new int[] {val1,val2});
					}
				}
				else {
					if(transpos) {
						matInfeas.add(new int[] {val2,val1});
					}
					else {
						matInfeas.add(new int[] {val1,val2});
					}
				}
			}
		}
		// Keeps whichever list is larger and tells makePairAC through the flag whether it lists
		// allowed or forbidden pairs; a tie keeps the forbidden list. Example: x < y with both
		// domains {1,2,3} gives 3 allowed and 6 forbidden pairs, so the 6 forbidden pairs are
		// passed with false.
		boolean feas = matFeas.size()>matInfeas.size();
	    return agent.makePairAC(exv, feas ? matFeas : matInfeas, feas);
	}


	private static Constraint buildDistance(int type,SimpleAgent agent, IntegerExpression v1,
			IntegerExpression v2) {
		if(v1 instanceof AbsIntExpression && v2 instanceof IntConstantExpression) {
			return buildDis(type,agent,(AbsIntExpression)v1,(IntConstantExpression)v2);
		}
		else if(v2 instanceof AbsIntExpression && v1 instanceof IntConstantExpression) {
			return buildDis(type==3 || type==0 ? type : -type,agent,(AbsIntExpression)v2,(IntConstantExpression)v1);
		}
		return null;
	}

	/**
	 * Recognises only |x - y| compared with a constant where both operands of the subtraction are
	 * plain variables; any other shape returns null.
	 */
	private static Constraint buildDis(int type,SimpleAgent agent, AbsIntExpression v1, IntConstantExpression v2) {
		IntegerExpression exp = v1.getExpression();
		if(exp instanceof MinusIntExpression && ((MinusIntExpression)exp).getLeft() instanceof IntVariableExpression
				&& ((MinusIntExpression)exp).getRight() instanceof IntVariableExpression) {
            IntVariable var1 = (IntVariable) v1.getVariableExpressions().get(0).getVariable();
            IntVariable var2 = (IntVariable) v1.getVariableExpressions().get(1).getVariable();
            IntExternalVar exv = null;
            // |x - y| equals |y - x|, so whichever variable is the agent's, the other becomes the
            // external one and the operator is not mirrored.
            if(var1.equals(agent.var)) {
                exv = agent.makeExternalVar(var2);
            }
            else {
                exv = agent.makeExternalVar(var1);
            }
            int cste = v2.evaluate();
            return agent.distanceXYC(exv,cste,type);
		}
		return null;
	}

	/**
	 * Both sides hold exactly one variable here. Each shape goes to a dedicated builder, and the
	 * absolute-value forms are handled only for equality; every other combination falls back to a
	 * primitive constraint.
	 */
	private static Constraint creatBinEq(int type, SimpleAgent agent, IntegerExpression v1, IntegerExpression v2) {
		if(v1 instanceof IntVariableExpression && v2 instanceof IntVariableExpression){
			return creatBinEq0(type,agent,v1,v2);
		}
		else if(v1 instanceof IntVariableExpression && (v2 instanceof PlusIntExpression || v2 instanceof MinusIntExpression)){
			return creatBinEq1(type,agent,v1,v2);
		}
		else if(v2 instanceof IntVariableExpression && (v1 instanceof PlusIntExpression || v1 instanceof MinusIntExpression)){
			return creatBinEq1(type==3 || type==0 ? type : -type,agent,v2,v1);
		}
		else if((v1 instanceof PlusIntExpression || v1 instanceof MinusIntExpression) && (v2 instanceof PlusIntExpression || v2 instanceof MinusIntExpression)){
			return creatBinEq2(type,agent, v2,v1);
		}
		else if(v1 instanceof IntVariableExpression && v2 instanceof AbsIntExpression && type == 0){
			return creatAbsolute(type,agent,(IntVariableExpression)v1,(AbsIntExpression)v2);
		}
		else if(v1 instanceof AbsIntExpression && v2 instanceof IntVariableExpression && type == 0){
			return creatAbsolute(type,agent,(IntVariableExpression)v2,(AbsIntExpression)v1);
		}
		else {
			return makePrimitiveConstraint(agent,makeBoolExpression(type, ExpressionFactory.minus(v1, v2), 0));
		}
	}

	/**
	 * Handles x = |y + c| for equality only. A plain |y| keeps the offset at 0; |y - 4| gives an
	 * offset of -4.
	 */
	private static Constraint creatAbsolute(int type, SimpleAgent agent,
			IntVariableExpression v1, AbsIntExpression v2) {
        IntVariable var1 = (IntVariable) v1.getVariable();
        IntVariable var2 = (IntVariable) v2.getVariableExpressions().get(0).getVariable();
        IntExternalVar exv = null;
        if(var1.equals(agent.var)) {
            exv = agent.makeExternalVar(var2);
        }
        else {
            return makeExtentionConstraint(agent, v1, (IntVariableExpression) v2.getVariableExpressions().get(0), new EqualIntExpression(v1, v2));
        }
        int cste = 0;
        IntegerExpression exp = v2.getExpression();
        if(exp instanceof IntVariableExpression) {
        	return agent.eqAbsYplusC(exv, cste);
        }
        else if (exp instanceof PlusIntExpression) {
        	if(((PlusIntExpression) exp).getLeft() instanceof IntConstantExpression) {
        		cste = ((PlusIntExpression)exp).getLeft().evaluate();
        	}
        	else {
           		cste = ((PlusIntExpression)exp).getRight().evaluate();
        	}
        }
        else if (exp instanceof MinusIntExpression){
        	if(((MinusIntExpression) exp).getLeft() instanceof IntConstantExpression) {
        		cste = -((MinusIntExpression)exp).getLeft().evaluate();
        	}
        	else {
           		cste = -((MinusIntExpression)exp).getRight().evaluate();
        	}
        }
        else {
    		return makePrimitiveConstraint(agent,new EqualIntExpression(v1,v2));        	
        }
		return agent.eqAbsYplusC(exv, cste);
	}

	@SuppressWarnings("unchecked")
	private static Constraint creatBinEq2(int type, SimpleAgent agent,
			IntegerExpression v2, IntegerExpression v1) {
        int cste = 0;
        if(v1 instanceof PlusIntExpression) {
        	if(((PlusIntExpression) v1).getLeft() instanceof IntConstantExpression) {
        		cste = - ((PlusIntExpression)v1).getLeft().evaluate();
        	}
        	else {
           		cste = -((PlusIntExpression)v1).getRight().evaluate();
        	}
        }
        else {
        	if(((MinusIntExpression) v1).getLeft() instanceof IntConstantExpression) {
        		return makeExtentionConstraint(agent, (IntVariableExpression) v1.getVariableExpressions().get(0), (IntVariableExpression) v2.getVariableExpressions().get(0), makeBoolExpression(type, ExpressionFactory.minus(v1, v2), 0));
        	}
        	else {
           		cste = ((MinusIntExpression)v1).getRight().evaluate();
        	}
        }
        if(v2 instanceof PlusIntExpression) {
        	if(((PlusIntExpression) v2).getLeft() instanceof IntConstantExpression) {
        		cste += ((PlusIntExpression)v2).getLeft().evaluate();
        	}
        	else {
           		cste += ((PlusIntExpression)v2).getRight().evaluate();
        	}
        }
        else {
        	if(((MinusIntExpression) v2).getLeft() instanceof IntConstantExpression) {
        		return makeExtentionConstraint(agent, (IntVariableExpression) v1.getVariableExpressions().get(0), (IntVariableExpression) v2.getVariableExpressions().get(0), makeBoolExpression(type, ExpressionFactory.minus(v1, v2), 0));
        	}
        	else {
           		cste -= ((MinusIntExpression)v2).getRight().evaluate();
        	}
        }
        IntVariable var1 = (IntVariable) v1.getVariableExpressions().get(0).getVariable();
        IntVariable var2 = (IntVariable) v2.getVariableExpressions().get(0).getVariable();
        IntExternalVar exv = null;
        if(var1.equals(agent.var)) {
            exv = agent.makeExternalVar(var2);
        }
        else {
            exv = agent.makeExternalVar(var1);
            cste = -cste;
            // on inverse le sens de l'opérateur de comparaison
            if(type!=3 && type!=0) {
                type = -type;
            }
        }
        switch (type) {
            case (-2): return agent.leqYplusC(exv,cste);
            case (-1): return agent.ltYplusC(exv,cste);
            case (0): return agent.eqYplusC(exv,cste);
            case (+1): return agent.gtYplusC(exv,cste);
            case (+2): return agent.geqYplusC(exv,cste);
            case (+3): return agent.neqYplusC(exv,cste);
            default: throw new Error("Unknown type of equality constraint!");
        }
	}

	/**
	 * Both sides are plain variables. One of them must be the agent's own variable; the constraint
	 * is expressed on that variable against the other, turned into an external variable.
	 */
	private static Constraint creatBinEq0(int type, SimpleAgent agent,
			IntegerExpression v1, IntegerExpression v2) {

	    IntVariable var1 = (IntVariable) ((IntVariableExpression)v1).getVariable();
	    IntVariable var2 = (IntVariable) ((IntVariableExpression)v2).getVariable();

		if(var1.equals(agent.var) || var2.equals(agent.var)) {
		    IntExternalVar exv = null;
		    if(var1.equals(agent.var)) {
		        exv = agent.makeExternalVar(var2);
		    }
		    else {
		        // The agent's variable is on the right, so the relation is read from that side: x
		        // <= y with the agent owning y becomes y >= x.
		        exv = agent.makeExternalVar(var1);
	            // on inverse le sens de l'opérateur de comparaison
	            if(type!=3 && type!=0) {
	                type = -type;
	            }
		    }
	        switch (type) {
	            case (-2): return agent.leqY(exv);
	            case (-1): return agent.ltY(exv);
	            case (0): return agent.eqY(exv);
	            case (+1): return agent.gtY(exv);
	            case (+2): return agent.geqY(exv);
	            case (+3): return agent.neqY(exv);
	            default: throw new Error("Unknown type of equality constraint!");
	        }
		}
		else {
			throw new Error("An agent can not creat a constraint of an other agent " + var1 + " " + var2 + " " + v1 + " " + v2);
		}
	}

	@SuppressWarnings("unchecked")
	/**
	 * X=Y+c
	 * @param type 
	 * @param agent 
	 * @param v1
	 * @param v2
	 * @return X=Y+C
	 */
	private static Constraint creatBinEq1(int type, SimpleAgent agent,
			IntegerExpression v1, IntegerExpression v2) {
	    IntVariable var1 = (IntVariable) v1.getVariableExpressions().get(0).getVariable();
	    IntVariable var2 = (IntVariable) v2.getVariableExpressions().get(0).getVariable();
        int cste = 0;
        if(v2 instanceof PlusIntExpression) {
            if(((PlusIntExpression) v2).getLeft() instanceof IntConstantExpression) {
                cste = ((PlusIntExpression)v2).getLeft().evaluate();
            }
            else {
                   cste = ((PlusIntExpression)v2).getRight().evaluate();
            }
        }
        else {
            if(((MinusIntExpression) v2).getLeft() instanceof IntConstantExpression) {
                return makeExtentionConstraint(agent, (IntVariableExpression) v1, (IntVariableExpression) v2.getVariableExpressions().get(0), makeBoolExpression(type, ExpressionFactory.minus(v1, v2), 0));
            }
            else {
                   cste = - ((MinusIntExpression)v2).getRight().evaluate();
            }
        }
		IntExternalVar exv = null;
		if(var1.equals(agent.var)) {
		   exv = agent.makeExternalVar(var2);
		}
		else {
		   // When the agent owns the variable inside the sum, y + c op x is rewritten as y op x -
		   // c. That is why both the offset and the operator are flipped. Example: x < y + 3 with
		   // the agent owning y becomes y > x - 3.
		   exv = agent.makeExternalVar(var1);
           cste = -cste;
	       // on inverse le sens de l'opérateur de comparaison
           if(type!=3 && type!=0) {
                 type = -type;
           }
		}
		
        switch (type) {
            case (-2): return agent.leqYplusC(exv,cste);
            case (-1): return agent.ltYplusC(exv,cste);
            case (0): return agent.eqYplusC(exv,cste);
            case (+1): return agent.gtYplusC(exv,cste);
            case (+2): return agent.geqYplusC(exv,cste);
            case (+3): return agent.neqYplusC(exv,cste);
            default: throw new Error("Unknown type of equality constraint!");
        }
	}

	/**
	 * X=C
	 * @param type
	 * @param agent
	 * @param v1 expr
	 * @param v2 expr
	 * @return X=C
	 */
	private static Constraint createEqConst(int type, SimpleAgent agent, 
			IntegerExpression v1,IntegerExpression v2) {
		// Exactly one side holds a variable, and it must be the agent's own; otherwise an Error is
		// thrown. A side other than a plain variable gives a primitive constraint.
		IntegerExpression vx = v1.getNbVariableExpression() == 1 ? v1 : v2;
		if(!(vx instanceof IntVariableExpression)) return makePrimitiveConstraint(agent,makeBoolExpression(type, ExpressionFactory.minus(v1, v2), 0));
		if(((VariableExpression) vx).getVariable().equals(agent.var)) {
			int cste;
			if(v1 instanceof IntVariableExpression) {
	             cste = v2.evaluate();
			}
			else {
	             // The constant is on the left, so 5 < x is rewritten as x > 5 by mirroring the
	             // operator.
	             cste = v1.evaluate();
	             // on inverse le sens de l'opérateur de comparaison
	             if(type!=3 && type!=0) {
	                 type = -type;
	             }
			}
	        switch (type) {
	            case (-2): return agent.leqC(cste);
	            case (-1): return agent.ltC(cste);
	            case (0): return agent.eqC(cste);
	            case (+1): return agent.gtC(cste);
	            case (+2): return agent.geqC(cste);
	            case (+3): return agent.neqC(cste);
	            default: throw new Error("Unknown type of equality constraint!");
	        }
		} 
		else {
			throw new Error("An agent can not creat a constraint of an other agent");
		}
	}

	/**
	 * c=c, c=c', c<c', c>c'...
	 * @param type
	 * @param v1
	 * @param v2
	 * @return c=c, c=c', c<c', c>c'
	 */
	private static Constraint creatConstPredicate(int type, IntegerExpression v1,
			IntegerExpression v2) {
		boolean b = false;
        switch (type) {
            case (-2): b = (v1.evaluate()<=v2.evaluate());
            break;
            case (-1): b = (v1.evaluate()<v2.evaluate());
            break;
            // Equality and difference compare intValue() because evaluate returns an Integer, and
            // == on two boxed Integers compares references, not values. The relational operators
            // unbox on their own.
            case (0): b = (v1.evaluate().intValue()==v2.evaluate().intValue());
            break;
            case (+1): b = (v1.evaluate()>v2.evaluate());
            break;
            case (+2): b = (v1.evaluate()>=v2.evaluate());
            break;
            case (+3): b = (v1.evaluate().intValue()!=v2.evaluate().intValue());
            break;
            default: throw new Error("Unknown type of equality constraint!");
        }
		// Returns the shared TRUE or FALSE instances, so a constant predicate yields one of those
		// two objects.
		if(b) return TRUE;
		else return FALSE;
	}	
	
	/**
	 * Wraps the expression in a generic constraint that evaluates it directly. A warning goes to
	 * standard error on every call.
	 */
	private static Constraint makePrimitiveConstraint(SimpleAgent agent, BooleanExpression expression) {
		Constraint exC = new SPrimitiveConstraint(agent,expression);
		agent.addConstraint(exC);
		System.err.println("Warning: " +  exC + "\n is a primitive constraint, it may strongly decreases the performances!\n");
		return exC;
	}


    /**
     * Creates a constraint representing an equality between a distance and a threshold. The distance is
     * the result of the absolute difference between two integer variables or expressions.
     *
     * @param agent
     * @param arg1 is the first operand of the distance
     * @param arg3 is the second operand of the distance
     * @param d The threshold to be compared with |arg1-arg3|
     */
	public static Constraint distanceEQ(SimpleAgent agent,
			IntegerExpression arg1, IntegerExpression arg3,
			int d) {
		return distance(0,agent,arg1,arg3,d);
	}


	/**
	 * Creates a constraint representing an inequality between a distance and a threshold. The distance is
	 * the result of the absolute difference between two integer variables or expressions.
	 *
	 * @param agent
	 * @param arg1 is the first operand of the distance
	 * @param arg3 is the second operand of the distance
	 * @param d The threshold to be compared with |arg1-arg3|
	 */
	public static Constraint distanceNEQ(SimpleAgent agent,
			IntegerExpression arg1, IntegerExpression arg3,
			int d) {
		return distance(3,agent,arg1,arg3,d);
	}
	
	
	/**
	 * (|arg1-arg3|>d) => constraint
	 * @param agent
	 * @param arg1
	 * @param arg3
	 * @param d
	 */
	public static Constraint distanceGT(SimpleAgent agent,
			IntegerExpression arg1, IntegerExpression arg3,
			int d) {
		return distance(1,agent,arg1,arg3,d);
	}

	/**
	 * |arg1-arg3|<d => constraint
	 * @param agent
	 * @param arg1
	 * @param arg3
	 * @param d
	 */
	public static Constraint distanceLT(SimpleAgent agent,
			IntegerExpression arg1, IntegerExpression arg3,
			int d) {
		return distance(-1,agent,arg1,arg3,d);
	}

	/**
	 * |arg1-arg3|=d | |arg1-arg3|>d | |arg1-arg3|<d...
	 * @param type -2 <=; -1 <; 0 =; 1 >; 2 >=; 3 !=
	 * @param agent
	 * @param arg1
	 * @param arg3
	 * @param d
	 */
	private static Constraint distance(int type,SimpleAgent agent, IntegerExpression arg1,
			IntegerExpression arg3, int d) {
        // Both operands constant: the distance is folded to TRUE or FALSE right away.
        int arrity = arg1.getNbVariableExpression() + arg3.getNbVariableExpression();
        if(arrity == 0) { 
        	return creatConstPredicate2(type,arg1,arg3,d);
        }
        // Two plain variables map directly onto the agent's distance constraint. The distance is
        // symmetric, so the operator is never mirrored, whichever variable is the agent's.
        if(arg1 instanceof IntVariableExpression && arg3 instanceof IntVariableExpression) {
            IntVariable var1 = (IntVariable) ((IntVariableExpression)arg1).getVariable();
            IntVariable var2 = (IntVariable) ((IntVariableExpression)arg3).getVariable();
            if(var1.equals(agent.var) || var2.equals(agent.var)) {
                IntExternalVar exv = null;
                if(var1.equals(agent.var)) {
                    exv = agent.makeExternalVar(var2);
                }
                else {
                    exv = agent.makeExternalVar(var1);
                }
                return agent.distanceXYC(exv,d,type);
            }
            else {
                throw new Error("An agent can not creat a constraint of an other agent");
            }
        }
        // Any other operand shape becomes a generic |arg1 - arg3| op d expression.
        return makePrimitiveConstraint(agent,makeBoolExpression(type,ExpressionFactory.abs(ExpressionFactory.minus(arg1, arg3)),d));
	}

	/**
	 * |v1-v2|=cste | ... | |v1-v2|>cste...
	 * @param type -2 <=; -1 <; 0 =; 1 >; 2 >=; 3 !=
	 * @param v1
	 * @param v2
	 * @param cste
	 */
	private static Constraint creatConstPredicate2(int type,
			IntegerExpression v1, IntegerExpression v2, int cste) {
		boolean b = false;
		// Example: operands 3 and 7 give a distance of 4, so type -1 with cste 5 yields TRUE and
		// type 0 with cste 5 yields FALSE.
		int d = Math.abs(v1.evaluate()-v2.evaluate());
        switch (type) {
        case (-2): b = (d<=cste);
        break;
        case (-1): b = (d<cste);
        break;
        case (0): b = (d==cste);
        break;
        case (+1): b = (d>cste);
        break;
        case (+2): b = (d>=cste);
        break;
        case (+3): b = (d!=cste);
        break;
        default: throw new Error("Unknown type of equality constraint!");
        }
		if(b) return TRUE;
		else return FALSE;
	}

	public static Constraint distanceEQ(SimpleAgent agent,
			IntegerExpression arg1, IntegerExpression arg3,
			IntegerExpression arg2) {
		throw new Error("TODO");
	}

	public static Constraint distanceGT(SimpleAgent agent,
			IntegerExpression arg1, IntegerExpression arg3,
			IntegerExpression arg2) {
		throw new Error("TODO");
	}

	public static Constraint distanceLT(SimpleAgent agent,
			IntegerExpression arg1, IntegerExpression arg3,
			IntegerExpression arg2) {
		throw new Error("TODO");
	}

	public static Constraint oppositeSign(SimpleAgent agent,
			IntegerExpression arg1, IntegerExpression arg2) {
		throw new Error("TODO");
	}

	public static Constraint sameSign(SimpleAgent agent,
			IntegerExpression arg1, IntegerExpression arg2) {
		throw new Error("TODO");
	}

    /**
     * Maps a type code to the matching comparison of e against cste; any other code raises an
     * Error.
     */
    private static BooleanExpression makeBoolExpression(int type,IntegerExpression e, int cste) {
        switch (type) {
        case (-2): 
            return new LessOrEqualIntExpression(e, cste);
        case (-1): 
            return new LessThanExpression(e, cste);
        case (0): 
            return new EqualIntExpression(e, cste);
        case (+1): 
        	return new GreateThanExpression(e, cste);
        case (+2): 
            return new GreaterOrEqualExpression(e, cste);
        case (+3):
            return new NotEqualIntExpression(e, cste);
        default: throw new Error("Unknown operator of comparaison !");
        }
    }

	public static Constraint min(SimpleAgent agent, IntegerExpression arg1,
			IntegerExpression arg2, IntegerExpression arg3) {
		throw new Error("TODO");
	}

	public static Constraint max(SimpleAgent agent, IntegerExpression arg1,
			IntegerExpression arg2, IntegerExpression arg3) {
		throw new Error("TODO");
	}


	public static Constraint and(SimpleAgent agent, Constraint constraint, Constraint constraint2) {
		throw new UnsupportedOperationException("not yet implemented");
	}

	public static Constraint ifOnlyIf(SimpleAgent agent, Constraint constraint, Constraint constraint2) {
		throw new UnsupportedOperationException("not yet implemented");
	}

	public static Constraint not(SimpleAgent agent, Constraint constraint) {
		throw new UnsupportedOperationException("not yet implemented");

	}

	public static Constraint or(SimpleAgent agent, Constraint constraint, Constraint constraint2) {
		throw new UnsupportedOperationException("not yet implemented");

	}

}
