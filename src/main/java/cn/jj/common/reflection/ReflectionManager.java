package cn.jj.common.reflection;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

import cn.jj.common.log.JJLog;

/**
 * 按类名调用可选模块的静态方法: 模块不在包内时调用不做任何事, 返回null.
 * 参数按可赋值匹配(Application可传给Context参数, Integer可传给int参数).
 */
public class ReflectionManager {
    private static final String TAG = "ReflectionManager";

    public static boolean checkClassExist(String className) {
        try {
            Class.forName(className);
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    public static Object callStaticMethod(String className, String methodName, Object... args) {
        try {
            for (Method method : Class.forName(className).getMethods()) {
                if (method.getName().equals(methodName) && Modifier.isStatic(method.getModifiers())
                        && accepts(method.getParameterTypes(), args)) {
                    return method.invoke(null, args);
                }
            }
            JJLog.e(TAG, "no method " + className + "." + methodName);
        } catch (Exception e) {
            JJLog.e(TAG, "callStaticMethod " + className + "." + methodName + " failed: " + e);
        }
        return null;
    }

    private static boolean accepts(Class<?>[] types, Object[] args) {
        if (types.length != args.length) {
            return false;
        }
        for (int i = 0; i < types.length; i++) {
            Class<?> type = types[i];
            if (args[i] == null) {
                if (type.isPrimitive()) {
                    return false;
                }
            } else if (!box(type).isInstance(args[i])) {
                return false;
            }
        }
        return true;
    }

    private static Class<?> box(Class<?> type) {
        if (!type.isPrimitive()) return type;
        if (type == int.class) return Integer.class;
        if (type == boolean.class) return Boolean.class;
        if (type == long.class) return Long.class;
        if (type == float.class) return Float.class;
        if (type == double.class) return Double.class;
        if (type == short.class) return Short.class;
        if (type == byte.class) return Byte.class;
        return Character.class;
    }
}
