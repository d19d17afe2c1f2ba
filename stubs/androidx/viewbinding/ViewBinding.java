/*
 * Stand-in for androidx.viewbinding:viewbinding, which no registry here serves: the interface that
 * every generated binding class in app.binding implements.
 */
package androidx.viewbinding;

import android.view.View;

import androidx.annotation.NonNull;

public interface ViewBinding {
    /** The root view of the bound layout. */
    @NonNull
    View getRoot();
}
