package com.lanlenex.codegen;

import java.lang.reflect.Modifier;

/**
 * Finds the concrete class of a model interface. The class named by {@link ImplementedBy} is used
 * when it is concrete; otherwise the generated class {@code <package>.gen.<SimpleName>Impl} in the
 * interface's package, which extends it.
 */
public final class ImplementationLoader {
    private ImplementationLoader() {
    }

    public static Class<?> loadImplementation(Class<?> iface) throws ClassNotFoundException {
        final ImplementedBy implementedBy = iface.getAnnotation(ImplementedBy.class);
        if (implementedBy != null) {
            final Class<?> impl = implementedBy.value();
            if (!impl.isInterface() && !Modifier.isAbstract(impl.getModifiers())
                    && iface.isAssignableFrom(impl)) {
                return impl;
            }
        }
        final String packageName = iface.getPackage() != null ? iface.getPackage().getName()
                : iface.getName().substring(0, iface.getName().lastIndexOf('.'));
        final String name = packageName + ".gen." + iface.getSimpleName() + "Impl";
        final Class<?> generated = Class.forName(name, true, iface.getClassLoader());
        if (!iface.isAssignableFrom(generated)) {
            throw new ClassNotFoundException(name + " does not implement " + iface.getName());
        }
        return generated;
    }
}
