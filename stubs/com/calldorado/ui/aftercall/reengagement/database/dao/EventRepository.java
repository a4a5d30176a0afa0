// Stand-in for the caller-ID SDK's re-engagement event store (com.calldorado.ui.aftercall.reengagement.database.dao
// .EventRepository), which no registry serves: the SDK's re-engagement is not rebuilt, so events are not kept.
package com.calldorado.ui.aftercall.reengagement.database.dao;

import android.content.Context;

public class EventRepository {
    private static final EventRepository INSTANCE = new EventRepository();

    public static EventRepository getInstance(Context context) {
        return INSTANCE;
    }

    public void insert(EventModel event) {
    }
}
