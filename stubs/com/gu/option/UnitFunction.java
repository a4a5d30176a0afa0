// Stand-in for com.gu:option (com.gu.option.UnitFunction), which no registry serves: a function with no result,
// as the served directory chooser implements it.
package com.gu.option;

public interface UnitFunction<T> {
    void apply(T value);
}
