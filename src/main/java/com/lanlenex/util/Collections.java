/*
 * Static helpers for unchecked list casts, unboxing collections into primitive arrays, joining and
 * searching arrays, and a live view that maps each element through an Adapter as it is iterated.
 */
package com.lanlenex.util;

import java.lang.reflect.Array;
import java.util.AbstractCollection;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

public final class Collections {

	private Collections() {
	}

	@SuppressWarnings("unchecked")
	public static <T> List<T> cast(List<?> list) {
		// Unchecked: element types are not checked until elements are read as T.
		return (List) list;
	}

	public static int[] toIntArray(Collection<Integer> data) {
		int[] result = new int[data.size()];
		int ix = 0;
		// Unboxing throws NullPointerException on a null element.
		for (int v : data) {
			result[ix++] = v;
		}
		return result;
	}

	public static long[] toLongArray(Collection<Long> data) {
		long[] result = new long[data.size()];
		int ix = 0;
		for (long v : data) {
			result[ix++] = v;
		}
		return result;
	}

	/**
	 * If either array is null the other is returned as is, possibly null; only when both exist is
	 * a new array of clazz allocated.
	 */
	public static <T> T[] concat(Class<T> clazz, T[] array1, T[] array2) {
		if (array1 == null) {
			array1 = array2 == null ? null : array2;
		} else if (array2 != null) {
			@SuppressWarnings("unchecked") T[] c = (T[]) Array.newInstance(clazz, array1.length + array2.length);
			System.arraycopy(array1, 0, c, 0, array1.length);
			System.arraycopy(array2, 0, c, array1.length, array2.length);
			array1 = c;
		}
		return array1;
	}

	public static int indexOf(Object elm, Object[] array) {
		for (int i = 0, size = array.length; i < size; i++) {
			// Objects.equals lets a null elm match a null entry; returns the first match or −1.
			if (Objects.equals(array[i], elm)) {
				return i;
			}
		}
		return -1;
	}

	public interface Adapter<S, T> {
		T adapt(S source);
	}

	/**
	 * The view holds no copy: size and iteration read the source each time, so source changes show
	 * through, and remove goes to the source iterator; add is unsupported, as AbstractCollection
	 * provides.
	 */
	public static <S, T> Collection<T> adapt(Collection<S> source, Adapter<S, T> adapter) {
		return new AdapterCollection<S, T>(source, adapter);
	}

	private static class AdapterIterator<S, T> implements Iterator<T> {

		private final Iterator<S> it;
		private final Adapter<S, T> adapter;

		public AdapterIterator(Iterator<S> it, Adapter<S, T> adapter) {
			this.it = it;
			this.adapter = adapter;
		}

		@Override
		public boolean hasNext() {
			return it.hasNext();
		}

		@Override
		public T next() {
			return adapter.adapt(it.next());
		}

		@Override
		public void remove() {
			it.remove();
		}
	}

	private static class AdapterCollection<S, T> extends AbstractCollection<T> {

		private final Collection<S> source;
		private final Adapter<S, T> adapter;

		public AdapterCollection(Collection<S> source, Adapter<S, T> adapter) {
			this.source = source;
			this.adapter = adapter;
		}

		@Override
		public Iterator<T> iterator() {
			return new AdapterIterator<S, T>(source.iterator(), adapter);
		}

		@Override
		public int size() {
			return source.size();
		}
	}

}
