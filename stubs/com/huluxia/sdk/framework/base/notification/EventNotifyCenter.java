// Stand-in for the Huluxia SDK event center (not served by the registry): notify() calls the
// registered handlers' methods marked with the message number.
package com.huluxia.sdk.framework.base.notification;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class EventNotifyCenter {
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.METHOD)
    public @interface MessageHandler {
        int message();
    }

    private static final List<CallbackHandler> handlers = new ArrayList<>();

    public static void add(Class<?> eventClass, CallbackHandler handler) {
        handlers.add(handler);
    }

    public static void remove(CallbackHandler handler) {
        handlers.remove(handler);
    }

    public static void notify(int message, Object... args) {
        for (CallbackHandler h : new ArrayList<>(handlers)) {
            for (Method m : h.getClass().getDeclaredMethods()) {
                MessageHandler mh = m.getAnnotation(MessageHandler.class);
                if (mh == null || mh.message() != message) continue;
                try {
                    m.setAccessible(true);
                    m.invoke(h, args);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        }
    }
}
