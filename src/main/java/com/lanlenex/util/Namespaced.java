package com.lanlenex.util;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Annotation to indicate to which namespace a class or method belongs.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD, ElementType.TYPE})
public @interface Namespaced {

  /**
   * The qualified name of the namespace.
   *
   * @return The qualified name.
   */
  String ns() default "";

  // value has no default, so every use must give it; ns may be omitted. Runtime retention allows
  // reading both via reflection.
  String value();
}
