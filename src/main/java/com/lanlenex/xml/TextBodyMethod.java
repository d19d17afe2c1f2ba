/*
 * Element method whose final argument is always the current event's text, whatever reader was
 * built for it.
 */
package com.lanlenex.xml;

import java.lang.reflect.Method;

class TextBodyMethod extends BaseElementMethod {
    public TextBodyMethod(final Method method) {
        super(method);
        ArgReaderBuilder.setLastAsCurrentText(argBinders);
    }
}
