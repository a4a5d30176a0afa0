// Stand-in for the caller-ID SDK's stats upload worker (com.calldorado.stats.AsyncStatsCommunicationWorker), which no registry serves: the
// SDK's stats server is not rebuilt, so the work ends at once with nothing sent.
package com.calldorado.stats;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

public class AsyncStatsCommunicationWorker extends Worker {
    public AsyncStatsCommunicationWorker(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
    }

    @NonNull
    @Override
    public Result doWork() {
        return Result.success();
    }
}
