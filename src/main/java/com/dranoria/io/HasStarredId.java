package com.dranoria.io;

import com.dranoria.id.HasId;
import com.dranoria.resources.R;
import com.lanlenex.bind.Binding;

/**
* {@link HasStarredId} allows an object to support direct identification of starring.
*/
public interface HasStarredId extends HasId {

    static public class Starred extends Binding {

        public Starred() {
            // Binds to the view with id R.id.starred.
            id(R.id.starred);
        }

    }

}
