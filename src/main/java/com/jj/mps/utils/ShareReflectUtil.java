/*
 * Walks from the instance's runtime class up through its superclasses and returns the first
 * matching member, the one nearest the runtime class. Interfaces are not searched, and private
 * members declared in superclasses are found too.
 */
package com.jj.mps.utils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Finds a declared field or method on the instance's class or any superclass, made accessible.
 */
public class ShareReflectUtil {

	public static Field findField(Object instance, String name) throws NoSuchFieldException {
		// getDeclaredField sees only a class's own fields, hence the walk up; a subclass field
		// hides a field of the same name in a superclass.
		for (Class<?> clazz = instance.getClass(); clazz != null; clazz = clazz.getSuperclass()) {
			try {
				Field field = clazz.getDeclaredField(name);
				field.setAccessible(true);
				return field;
			} catch (NoSuchFieldException e) {
				// try the superclass
			}
		}
		// Reached only after Object has been checked; the message names the runtime class, not the
		// class where the search stopped.
		throw new NoSuchFieldException("Field " + name + " not found in " + instance.getClass());
	}

	public static Method findMethod(Object instance, String name, Class<?>... parameterTypes) throws NoSuchMethodException {
		for (Class<?> clazz = instance.getClass(); clazz != null; clazz = clazz.getSuperclass()) {
			try {
				// Parameter types must match exactly, so a method declared with a supertype of a
				// given parameter type is not matched.
				Method method = clazz.getDeclaredMethod(name, parameterTypes);
				method.setAccessible(true);
				return method;
			} catch (NoSuchMethodException e) {
				// try the superclass
			}
		}
		// Reached only when no class in the chain declares the method with these exact parameter
		// types.
		throw new NoSuchMethodException("Method " + name + " not found in " + instance.getClass());
	}
}
