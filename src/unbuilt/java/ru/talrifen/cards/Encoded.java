/*
 * Runtime-retained, documented annotation for method parameters, with one boolean attribute,
 * encoded, that defaults to false.
 */
package ru.talrifen.cards;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.PARAMETER})
public @interface Encoded {
    boolean encoded() default false;
}
