/*
 * Marks API that callers must explicitly opt in to; the marker is kept at runtime and documented.
 */
package annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
@Documented
@androidx.annotation.RequiresOptIn
public @interface Experimental {
}
