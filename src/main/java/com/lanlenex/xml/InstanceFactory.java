/*
 * Handler that instantiates a nested class when its bound start tag is reached, pushes the new
 * object as a frame on the reader and advances. The constructor is resolved once: a no-argument
 * one if declared, otherwise one taking the enclosing class, as a non-static inner class has.
 * Reflection failures are rethrown as XmlParserException, and an XmlParserException thrown by the
 * constructor itself passes through unwrapped.
 */
package com.lanlenex.xml;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

class InstanceFactory implements Handler2 {
    private Constructor<?> constructor;

    public InstanceFactory(Class<?> clazz) {
        try {
            constructor = clazz.getDeclaredConstructor();
        } catch (NoSuchMethodException e) {
            try {
                // A non-static inner class has no true no-argument constructor; its constructor
                // takes the outer instance.
                constructor = clazz
                        .getDeclaredConstructor(clazz.getEnclosingClass());
            } catch (NoSuchMethodException e1) {
                throw new IllegalArgumentException(
                        "Inner class needs a default constructor: "
                                + clazz.getName());
            }
        }
        // Allows private constructors on nested classes to be used.
        constructor.setAccessible(true);
    }

    @Override
    public Object invoke(XmlReader reader, ParseFrame frame)
            throws XmlParserException {
        Object instance;
        try {
            // The constructor shape picked at construction time decides whether the current
            // frame's target is passed in as the outer instance.
            if (constructor.getParameterTypes().length == 0) {
                instance = constructor.newInstance();
            } else {
                instance = constructor.newInstance(frame.getTarget());
            }
        } catch (IllegalArgumentException e) {
            throw new XmlParserException(reader, e);
        } catch (InstantiationException e) {
            throw new XmlParserException(reader, e);
        } catch (IllegalAccessException e) {
            throw new XmlParserException(reader, e);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getTargetException();
            if (cause instanceof XmlParserException) {
                throw (XmlParserException) cause;
            }
            throw new XmlParserException(reader, cause);
        }
        // The instance is pushed before advancing, and is also returned to the caller.
        reader.pushFrame(instance);
        reader.advance();
        return instance;
    }

}
