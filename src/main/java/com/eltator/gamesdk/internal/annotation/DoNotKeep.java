package com.eltator.gamesdk.internal.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** 类不参与混淆保留 */
@Retention(RetentionPolicy.CLASS)
@Target({ElementType.TYPE})
public @interface DoNotKeep {
}
