// Stand-in for React Native's ReactModule (com.facebook.react.module.annotations).
package com.facebook.react.module.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Lacks isCxxModule, isTurboModule and hasConstants.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface ReactModule {
    String name();
    boolean canOverrideExistingModule() default false;
    boolean needsEagerInit() default false;
}
