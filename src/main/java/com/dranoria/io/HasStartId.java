package com.dranoria.io;

import com.dranoria.id.HasId;
import com.dranoria.resources.R;
import com.lanlenex.bind.Binding;

/**
* {@link HasStartId} allows an object to support direct identification of its start.
*/
public interface HasStartId extends HasId {

    static public class Start extends Binding {

        public Start() {
            // Binds to the view with id R.id.start.
            id(R.id.start);
        }

    }

}
