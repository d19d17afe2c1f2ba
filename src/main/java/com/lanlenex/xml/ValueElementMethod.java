/*
 * Calls the element's method and opens a frame on its return value, so following events dispatch
 * against that value's class mapping.
 */
package com.lanlenex.xml;

import java.lang.reflect.Method;

class ValueElementMethod extends BaseElementMethod {
    public ValueElementMethod(final Method method) {
        super(method);
    }

    @Override
    public Object invoke(final XmlReader reader, final ParseFrame frame) throws XmlParserException {
        final Object value = super.invoke(reader, frame);
        reader.pushFrame(value);
        return value;
    }
}
