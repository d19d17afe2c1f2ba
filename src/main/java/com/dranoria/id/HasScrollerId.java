/*
 * Extends HasId with a nested binding whose constructor passes R.id.scroller to id().
 */
package com.dranoria.id;

import com.dranoria.R;
import com.lanlenex.bind.HasId;
import com.lanlenex.bind.IdBinding;

public interface HasScrollerId extends HasId {

	public class Scroller extends IdBinding {

		public Scroller() {
			// Each new Scroller passes this same fixed id.
			id(R.id.scroller);
		}
		
	}
	
}
