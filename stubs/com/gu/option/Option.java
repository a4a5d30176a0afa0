// Stand-in for com.gu:option (com.gu.option.Option), which no registry serves: the optional value the served
// directory chooser (net.rdrei.android.dirchooser) keeps its listener in. Members as the chooser calls them.
package com.gu.option;

public final class Option<T> {
    private static final Option<?> NONE = new Option<>(null);

    private final T value;

    private Option(T value) {
        this.value = value;
    }

    @SuppressWarnings("unchecked")
    public static <T> Option<T> none() {
        return (Option<T>) NONE;
    }

    public static <T> Option<T> some(T value) {
        if (value == null) {
            throw new NullPointerException("some(null)");
        }
        return new Option<>(value);
    }

    /** some(value), or none() for null. */
    public static <T> Option<T> option(T value) {
        return value == null ? none() : new Option<>(value);
    }

    public T get() {
        if (value == null) {
            throw new IllegalStateException("get() on none");
        }
        return value;
    }

    public void foreach(UnitFunction<? super T> function) {
        if (value != null) {
            function.apply(value);
        }
    }
}
