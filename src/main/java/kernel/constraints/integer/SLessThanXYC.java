package kernel.constraints.integer;

import kernel.vars.integer.IntExternalVar;
import kernel.vars.integer.IntVariable;

/**
 *  binary constraint represent the basic primitive : x< y+C ,
 *  its binary decomposition is convert it to : x<= y + C -1.
 */
public class SLessThanXYC extends SLessThanEqualXYC{

	public SLessThanXYC(IntVariable x, IntExternalVar y) {
		this(x,y, 0);
	}

	public SLessThanXYC(IntVariable x, IntExternalVar y,int C) {
		// Over integers, x < y + C is the same as x <= y + C - 1, so C=0 gives x <= y - 1. The
		// type is set after super so it replaces "<=".
		super(x, y,C-1);
		type="<";
	}	

	@Override
	public String toString() {
		// shows the constant as given, before the decrement
		return getReference()+":[ "+v0+type+v1+" + "+(cste+1)+" ]";
	}
}
