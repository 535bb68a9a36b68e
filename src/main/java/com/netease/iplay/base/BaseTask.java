package com.netease.iplay.base;

import android.content.Context;
import android.os.AsyncTask;

import com.netease.iplay.common.Logger;
import com.netease.iplay.exception.IplayException;

import java.lang.ref.WeakReference;

/**
 * 后台任务：doTask 在后台线程执行，成功后在主线程回调 onTaskSuccess。
 * doTask 抛出 IplayException 时只记录日志；context 已经不在（或 Activity 已结束）时不回调。
 */
public abstract class BaseTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {

    private final WeakReference<Context> contextRef;
    private IplayException error;

    public BaseTask(Context context) {
        contextRef = new WeakReference<Context>(context);
    }

    @Override
    protected final Result doInBackground(Params... params) {
        try {
            return doTask(params);
        } catch (IplayException e) {
            error = e;
            Logger.log("BaseTask", getClass().getName() + " : " + e.toString());
            return null;
        }
    }

    @Override
    protected final void onPostExecute(Result result) {
        Context context = contextRef.get();
        if (error != null || context == null
                || (context instanceof android.app.Activity && ((android.app.Activity) context).isFinishing())) {
            return;
        }
        onTaskSuccess(result);
    }

    protected abstract Result doTask(Params... params) throws IplayException;

    protected void onTaskSuccess(Result result) {
    }
}
