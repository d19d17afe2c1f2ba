/*
 * Identity of a bindable item: subclasses must call id with a nonzero value in a public
 * no-argument constructor, because LatchedClass creates them reflectively and rejects an id still
 * at zero.
 */
package com.lanlenex.bind;

public class Latch {

	public final static int UNDEFINED_LATCH = 0;
	
	private int latchId = UNDEFINED_LATCH;

	protected void id(int id) {
		if (id == UNDEFINED_LATCH) {
			throw new IllegalArgumentException("Invalid latch id for latch " + getClass());
		}
		this.latchId = id;
	}

    int getId() {
        return latchId;
    }

    @Override
    public String toString() {
        return getClass().getName() + ", id=" + latchId;
    }

}
