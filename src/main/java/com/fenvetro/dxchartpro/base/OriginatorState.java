/*
 * Runtime field annotation read through reflection; group labels fields for restore exclusion and
 * change reports.
 */
package com.fenvetro.dxchartpro.base;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface OriginatorState {

    String group() default "";
}
