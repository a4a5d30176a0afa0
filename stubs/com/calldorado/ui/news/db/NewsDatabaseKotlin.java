// Stand-in for the caller-ID SDK's news database (com.calldorado.ui.news.db.NewsDatabaseKotlin), which no registry
// serves: the SDK's news store is not rebuilt, so there is nothing to clear.
package com.calldorado.ui.news.db;

import android.content.Context;

public class NewsDatabaseKotlin {
    /** The database's companion, reached as NewsDatabaseKotlin.a. */
    public static class A {
        public NewsDatabaseKotlin a(Context context) {
            return INSTANCE;
        }
    }

    private static final NewsDatabaseKotlin INSTANCE = new NewsDatabaseKotlin();
    public static final A a = new A();

    public void clearAllTables() {
    }
}
