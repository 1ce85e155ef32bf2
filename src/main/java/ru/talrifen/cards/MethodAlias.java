/*
 * Runtime-retained method annotation holding one or more alternative names as strings, which can
 * be read through reflection.
 */
package ru.talrifen.cards;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention (RetentionPolicy.RUNTIME)
@Documented
public @interface MethodAlias {
    public String[] value();
}
