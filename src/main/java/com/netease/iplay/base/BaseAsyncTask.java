package com.netease.iplay.base;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

import com.netease.iplay.exception.IplayException;

import java.lang.ref.WeakReference;

/**
 * AsyncTask 的基类：持有 Context 的弱引用，后台异常交给 onError；Context 已不在或 Activity 已结束时
 * 不再回调 realOnPostExecute。
 */
public abstract class BaseAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {

    protected WeakReference<Context> mReference;

    public BaseAsyncTask(Context context) {
        mReference = new WeakReference<Context>(context);
    }

    protected Context getContext() {
        return mReference.get();
    }

    protected abstract Result realDoInBackground(Params... params) throws IplayException;

    protected abstract void realOnPostExecute(Result result);

    protected void onError(Exception e) {
        e.printStackTrace();
    }

    private Exception error;

    @Override
    protected final Result doInBackground(Params... params) {
        try {
            return realDoInBackground(params);
        } catch (Exception e) {
            error = e;
            return null;
        }
    }

    @Override
    protected final void onPostExecute(Result result) {
        Context context = mReference.get();
        if (context == null || (context instanceof Activity && ((Activity) context).isFinishing())) {
            return;
        }
        if (error != null) {
            onError(error);
        } else {
            realOnPostExecute(result);
        }
    }
}
