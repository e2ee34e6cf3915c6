// Stand-in for Minecraft's NonNullList: a list that refuses nulls.
package net.minecraft.core;

import java.util.*;

public class NonNullList<E> extends AbstractList<E> {
	private final List<E> list;

	protected NonNullList(List<E> list) { this.list = list; }
	public static <E> NonNullList<E> create() { return new NonNullList<>(new ArrayList<>()); }
	public static <E> NonNullList<E> withSize(int size, E fill) { return new NonNullList<>(new ArrayList<>(Collections.nCopies(size, Objects.requireNonNull(fill)))); }
	/**
	 * defaultValue is ignored here; Minecraft's of keeps it and gives a fixed-size list.
	 */
	@SafeVarargs public static <E> NonNullList<E> of(E defaultValue, E... values) { return new NonNullList<>(new ArrayList<>(List.of(values))); }
	public E get(int index) { return list.get(index); }
	public E set(int index, E value) { return list.set(index, Objects.requireNonNull(value)); }
	public void add(int index, E value) { list.add(index, Objects.requireNonNull(value)); }
	public int size() { return list.size(); }
}
