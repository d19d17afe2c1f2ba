package com.dranoria.io;

import com.dranoria.id.HasId;
import com.dranoria.resources.R;
import com.lanlenex.bind.Binding;

/**
* Help provider allows help requests for an object.
*/
public interface HasHelpId extends HasId {

    static public final class Help extends Binding {

        /**
         * Binds to the view with id R.id.help.
         */
        public Help() {
            id(R.id.help);
        }

    }

}
