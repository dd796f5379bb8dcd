package com.eltator.gamesdk.internal.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** 调用方需自行保证安全的方法 */
@Retention(RetentionPolicy.CLASS)
@Target({ElementType.METHOD})
public @interface UnSafe {
}
