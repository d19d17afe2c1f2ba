/*
 * Calls the element's method, then closes the current frame, which hands the closed frame to its
 * parent's mapping before the call's result is returned.
 */
package com.lanlenex.xml;

import java.lang.reflect.Method;

class PoppingElementMethod extends BaseElementMethod {
    public PoppingElementMethod(final Method method) {
        super(method);
    }

    @Override
    public Object invoke(final XmlReader reader, final ParseFrame frame)
            throws XmlParserException {
        final Object value = super.invoke(reader, frame);
        reader.popFrame();
        return value;
    }
}
