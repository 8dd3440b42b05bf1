/*
 * A list of Expirable items that is itself Expirable: it counts as expired as soon as any element
 * reports expired, or when it holds nothing. Besides the ArrayList-backed form, it offers two
 * fixed shapes, an always-empty list and a one-element list. These keep no ArrayList storage and
 * answer size, get, contains and iteration from overrides.
 */
package com.atlassian.android.common.model.utils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.NoSuchElementException;

public class ExpirableList<T extends Expirable> extends ArrayList<T> implements Expirable {

    public ExpirableList() {
    }

    public ExpirableList(int initialCapacity) {
        super(initialCapacity);
    }

    public ExpirableList(Collection<? extends T> c) {
        super(c);
    }

    public static <T extends Expirable> ExpirableList<T> singletonList(T o) {
        return new SingletonExpirableList<T>(o);
    }

    public static <T extends Expirable> ExpirableList<T> emptyList() {
        // A new empty list is created on each call and cast to the caller's element type, which
        // works because it never yields an element.
        return (ExpirableList<T>) new EmptyExpirableList();
    }

    /**
     * Returns true at the first element that reports expired for the given time; only when none
     * does does emptiness decide, so emptyList() is always expired.
     */
    public boolean expiredAt(long time) {
        for (Expirable thing : this) {
            if (thing.expiredAt(time)) {
                return true;
            }
        }


        // empty lists always count as expired
        return isEmpty();

    }

    private final static class EmptyExpirableList extends ExpirableList<Expirable> {
        @SuppressWarnings("rawtypes")
        private static final Iterator<?> EMPTY_ITERATOR = new Iterator<Object>() {
            @Override
            public boolean hasNext() {
                return false;
            }

            @Override
            public Object next() {
                throw new NoSuchElementException();
            }

            @Override
            public void remove() {
                throw new IllegalStateException();
            }
        };

        @Override
        public boolean contains(Object object) {
            return false;
        }

        @Override
        public Expirable get(int location) {
            throw new IndexOutOfBoundsException();
        }

        @Override
        public int size() {
            return 0;
        }

        @Override
        public Iterator<Expirable> iterator() {
            return (Iterator<Expirable>) EMPTY_ITERATOR;
        }

        /**
         * On deserialization, the stream gets Collections.emptyList() in place of this object,
         * which is not an ExpirableList.
         */
        private Object readResolve() {
            return Collections.emptyList();
        }


    }


    /**
     * The element lives in its own field, not in ArrayList storage, which is why size, get,
     * contains, isEmpty and iterator are all overridden to read it.
     */
    private final static class SingletonExpirableList<T extends Expirable> extends ExpirableList<T> {
        private final T element;

        /**
         * Construct a list that contains a single element.
         *
         * @param element the single element, may be null or any other values
         */
        SingletonExpirableList(T element) {
            this.element = element;
        }

        @Override
        public boolean contains(Object object) {
            return element == null ? object == null : element.equals(object);
        }

        @Override
        public T get(int location) {
            if (location != 0) {
                throw new IndexOutOfBoundsException();
            }
            return element;
        }

        @Override
        public int hashCode() {
            // Mixes the ArrayList hash with the element's hash, with a null element counting as 0.
            return super.hashCode() * 31 + (element == null ? 0 : element.hashCode());
        }

        @Override
        public boolean isEmpty() {
            return false;
        }

        @Override
        public int size() {
            return 1;
        }

        @Override
        public boolean equals(final Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            if (!super.equals(o)) return false;

            final SingletonExpirableList<?> that = (SingletonExpirableList<?>) o;

            return (element != null ? element.equals(that.element) : that.element == null);

        }

        @Override
        public Iterator<T> iterator() {
            // hasNext is true only until next has been called once, and remove is not supported.
            return new Iterator<T>() {
                private int currentIndex = 0;

                @Override
                public boolean hasNext() {
                    return currentIndex == 0;
                }

                @Override
                public T next() {
                    this.currentIndex++;
                    return element;
                }

                @Override
                public void remove() {
                    throw new UnsupportedOperationException();
                }
            };
        }
    }
}
