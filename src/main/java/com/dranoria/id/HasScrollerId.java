package com.dranoria.id;

import com.dranoria.c.Ids;
import com.lanlenex.b.HasId;
import com.lanlenex.b.Item;

public interface HasScrollerId extends HasId {

	public class Scroller extends Item {

		/**
		 * Every Scroller instance gets the same scroller control id.
		 */
		public Scroller() {
			id(Ids.Controls.scroller);
		}
		
	}
	
}
