/*
 * Reflectively indexes one class and its superclasses, mapping each Latch named by an annotation
 * to the field or method that carries it. Latch instances are created on first use, kept by class
 * and by numeric id, and shared by every member naming the same latch class, so ids stay unique
 * within the indexed class. Bindery writes fields through setField and calls handlers through
 * invoke, and both wrap reflective failures in InvalidLatchException.
 */
package com.lanlenex.bind;

import android.util.SparseArray;

import java.lang.reflect.Constructor;
import java.lang.reflect.AnnotatedElement;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * Binds a latch to a field or a method. Also provides reflective access methods to read and write
 * to fields and to call methods.
 * 
 */
public class LatchedClass<T> {

	private final Class<T> type;
	
	/**
	 * A later put for the same latch replaces the earlier member; subclasses are parsed before
	 * superclasses, so a superclass member naming the same latch ends up stored.
	 */
	private final Map<Latch,Field> fields = new HashMap<Latch,Field>();
	private final Map<Latch,Method> methods = new HashMap<Latch,Method>();
	/**
	 * Together with latchIndex, gives each latch class exactly one instance here, reachable by
	 * class and by id.
	 */
	private final Map<Class<? extends Latch>,Integer> latches = new HashMap<Class<? extends Latch>,Integer>();
	private final SparseArray<Latch> latchIndex = new SparseArray<Latch>();
	
	public LatchedClass(Class<T> type) {
		this.type = type;
		parseFields(type);
		parseMethods(type);
	}

	public Class<T> getType() {
		return type;
	}
	
	/**
	 * Reads the class-level annotation, which must name exactly one latch; that latch is created
	 * on this call if no member named it.
	 */
	public Latch getLatch() {
		final Class<? extends Latch>[] value = latchesOf(type);
		if (value == null) {
			throw new IllegalArgumentException("Not latched: " + type);
		}
		if (value.length != 1) {
			throw new IllegalArgumentException("Must have a single latch: " + type);
		}

		return getLatch(value[0]);
	}
	
	/**
	 * Rejects an id left at Latch.UNDEFINED_LATCH or an id already used by another latch class
	 * here, so two latch classes with the same id cannot both be indexed in one class.
	 */
	private Latch getLatch(Class<? extends Latch> latch) {
		
		final Integer existingId = latches.get(latch);
		final Latch l;
		
		if (existingId == null) {
			try {
				final Constructor<? extends Latch> constr =
						latch.getConstructor();
				constr.setAccessible(true);
				l = constr.newInstance();
			} catch (InstantiationException e) {
				throw new InvalidLatchException(e);
			} catch (IllegalAccessException e) {
				throw new InvalidLatchException(e);
			} catch (NoSuchMethodException e) {
				throw new InvalidLatchException(
						"The class " + latch + " does not provide a public default constructor", e);
			} catch (SecurityException e) {
				throw new InvalidLatchException(e);
			} catch (IllegalArgumentException e) {
				throw new InvalidLatchException(e);
			} catch (InvocationTargetException e) {
				throw new InvalidLatchException(e);
			}

			final int newId = l.getId();
			if (newId == Latch.UNDEFINED_LATCH) {
				throw new InvalidLatchException("Invalid latch, forgot to call id()?");
			}
			final Latch existingLatch = latchIndex.get(newId);
			if (existingLatch != null) {
				throw new InvalidLatchException("Found existing latch " + existingLatch +
						" while creating " + l);
			}
			
			latches.put(latch, newId);
			latchIndex.put(newId, l);
			
		} else {
			l = latchIndex.get(existingId);
			assert l != null;
		}
		
		return l;
	}
	
	/**
	 * Covers only latches created so far: member latches from the constructor, plus the class
	 * latch once getLatch() has run.
	 */
	boolean hasLatch(int id) {
		return latchIndex.get(id) != null;
	}
	
	Latch getLatch(int id) {
		final Latch latch = latchIndex.get(id);
		if (latch == null) {
			throw new InvalidLatchException("The id " + id + " is not bound to a latch");
		}
		return latch;
	}

	/**
	 * The latch classes named by {@link Latched}, {@link Bind} or {@link OnClick}; null when none
	 * is present.
	 */
	private static Class<? extends Latch>[] latchesOf(AnnotatedElement element) {
		// Only the first annotation found in the order Latched, Bind, OnClick is used; any others
		// on the same element are ignored.
		final Latched latched = element.getAnnotation(Latched.class);
		if (latched != null) {
			return latched.value();
		}
		final Bind bind = element.getAnnotation(Bind.class);
		if (bind != null) {
			return bind.value();
		}
		final OnClick onClick = element.getAnnotation(OnClick.class);
		return onClick == null ? null : onClick.value();
	}

    @SuppressWarnings("unchecked")
    private void parseFields(Class<?> clazz) {
		// getDeclaredFields returns only this class's own fields, private ones included, so
		// inherited fields come from the recursion up getSuperclass, which ends when the
		// superclass is null.
		for (Field field: clazz.getDeclaredFields()) {
			final Class<? extends Latch>[] value = latchesOf(field);
			if (value == null) {
				continue;
			}

			for (int i = 0; i < value.length; i++) {
				final Latch latch = getLatch(value[i]);
				fields.put(latch, field);
			}
		}
		
		final Class<?> sup = clazz.getSuperclass();
		if (sup != null) {
			parseFields(sup);
		}
	}
	
	/**
	 * Same walk as parseFields; when an overriding method and the method it overrides are both
	 * annotated, both are found and the superclass's is stored last.
	 */
	private void parseMethods(Class<?> clazz) {
		for (Method method: clazz.getDeclaredMethods()) {
			final Class<? extends Latch>[] value = latchesOf(method);
			if (value == null) {
				continue;
			}

			
			for (int i = 0; i < value.length; i++) {
				final Latch latch = getLatch(value[i]);
				methods.put(latch, method);
			}
		}
		
		final Class<?> sup = clazz.getSuperclass();
		if (sup != null) {
			parseMethods(sup);
		}
	}
	
	public Collection<Latch> getFieldLatches() {
		return fields.keySet();
	}

	public Collection<Latch> getMethodLatches() {
		return methods.keySet();
	}
	
	public boolean hasField(Latch latch) {
		return fields.containsKey(latch);
	}
	
	private static void throwInvalidLatch(Field field, Object target, String message) {
		throw new InvalidLatchException(
				field.getType().getName() + " " +
				target.getClass().getName() + "#" + field.getName() + " " +
				message);
	}

	public void setField(Latch latch, T target, Object value) {
		final Field field = fields.get(latch);
		if (field == null) {
			throw new InvalidLatchException("No field latched " + latch);
		}
		
		// Null passes unless the field has @Nullable(false); a non-null value must be an instance
		// of the declared field type, and a HasLifecycle value is handed to a ProvidesLifecycle
		// target before the field is written.
		if (value == null) {
			final Nullable nullable = field.getAnnotation(Nullable.class);
			if (nullable != null && ! nullable.value()) {
				throwInvalidLatch(field, target, " is not nullable");
			}
		} else {
			final Class<?> valueType = value.getClass();
			if (! field.getType().isAssignableFrom(valueType)) {
				throwInvalidLatch(field, target, " cannot hold an object of type " + value.getClass());
			}
			
			if (target instanceof ProvidesLifecycle && value instanceof HasLifecycle) {
				((ProvidesLifecycle) target).add((HasLifecycle) value);
			}
		}
		
		try {
			field.setAccessible(true);
			field.set(target, value);
		} catch (IllegalArgumentException e) {
			throw new InvalidLatchException(e);
		} catch (IllegalAccessException e) {
			throw new InvalidLatchException(e);
		}
	}
	
	public boolean hasMethod(Latch latch) {
		return methods.containsKey(latch);
	}
	
	public void invoke(Latch latch, T target, Object... args) {
		final Method method = methods.get(latch);
		if (method == null) {
			throw new InvalidLatchException("No method latched " + latch);
		}
		
		try {
			final Class<?>[] parameterTypes = method.getParameterTypes();
			
			// Too few arguments is an error and extra ones are ignored: a one-parameter method
			// called with (view, x) receives only view, and one called with () throws.
			if (parameterTypes.length > args.length) {
				throw new InvalidLatchException("Expected " + parameterTypes.length + " parameters but found " + args.length);
			}
			
			final Object[] argv = new Object[parameterTypes.length];
			System.arraycopy(args, 0, argv, 0, argv.length);
			
			method.setAccessible(true);
			method.invoke(target, argv);
		} catch (IllegalArgumentException e) {
			throw new InvalidLatchException(e);
		} catch (IllegalAccessException e) {
			throw new InvalidLatchException(e);
		} catch (InvocationTargetException e) {
			// An exception thrown by the method itself is swallowed when @Drop lists its type or a
			// supertype, and is otherwise rethrown wrapped around the original cause.
			final Throwable t = e.getTargetException();
			final Drop drop = method.getAnnotation(Drop.class);
			
			boolean dropped = false;
			
			if (drop != null) {
				for (Class<? extends Exception> d: drop.value()) {
					if (d.isInstance(t)) {
						dropped = true;
					}
				}
			}
			
			if (!dropped) {
				throw new InvalidLatchException(e.getTargetException());
			}
		}
	}
	
}
