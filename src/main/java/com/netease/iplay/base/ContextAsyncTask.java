package com.netease.iplay.base;

import android.content.Context;
import android.os.AsyncTask;

import com.netease.iplay.exception.IplayException;
import com.netease.iplay.widget.loadingview.LoadingDialog;

import java.lang.ref.WeakReference;

/**
 * 该类扩展了AsyncTask类，加入了对Activity的存活性检查，如果回调的时候
 * Activity的实例已经不存在或者已经终止，则回调函数不会被执行。另外采用弱引用
 * 避免内存泄漏。
 * @param <Params> 做后台运算时所需要的参数
 * @param <Progress> 进度指示
 * @param <Result> 结果数据
 * @see AsyncTask
 */
public abstract class ContextAsyncTask<Params, Progress, Result> extends
		AsyncTask<Params, Progress, Result> {

	
	/**
	 * 根据正确与否，选择回调onResult或者onError方法，然后停止loading框
	 * 
	 * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
	 */
	 @Override
	 @Deprecated
	 protected void onPostExecute(Result result) {
		super.onPostExecute(result);
		// Callbacks run only while the context is alive. If runInBackground threw, only onError runs.
		if (!isContextGone()) {
			if (error != null) {
				onError(error);
			} else {
				onResult(result);
			}
		}
		if (showLoading) {
			loadingDialog.dismiss();
		}
	 }

	/**
	 * 对运行结果进行处理，只有在任务没有抛出异常时才会回调这个函数，
	 * 该结果的类型对应于定义任务启动时定义的第三个参数Result.
	 * @param result
	 *            运行的结果，这里需要注意避免null指针
	 */
	protected abstract void onResult(Result result);

	@Override
	@Deprecated
	protected void onProgressUpdate(Progress... values) {
		super.onProgressUpdate(values);
		if (!isContextGone()) {
			onProgress(values);
		}
	}

	@Override
	@Deprecated
	protected void onCancelled() {
		super.onCancelled();
		if (showLoading) {
			loadingDialog.dismiss();
		}
		if (!isContextGone()) {
			onUserCancelled();
		}
	}

	/**
	 * 启动对话框，检查Activity有效性
	 * 
	 * @see android.os.AsyncTask#onPreExecute()
	 */
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if (isContextGone()) {
			// Cancelling here means AsyncTask calls onCancelled instead of onPostExecute. Since
			// the context is gone, onUserCancelled is then skipped.
			cancel(true);
		}
		if(showLoading)
			loadingDialog.show();
	}

	/**
	 * 取消后回调
	 */
	protected void onUserCancelled() {
		
	}
	
	/**
	 * 在后台执行任务过程中，如果执行结束，那么根据执行情况，如果产生异常，
	 * 则会回到onError回调方法中；如果正常执行，则会回到onResult执行结果回调方法中.
	 * 
	 * 有关AsyncTask定义的时候的三个参数Params, Progress, Result，这里需要补充说明
	 * 一下，Params仅仅是在向队列中添加任务的时候，所提供的一些参数需要保留的参数；
	 * Progress是保留的运行进度，更新状态时调用的回调方法。而Result是任务执行结束
	 * 的时候，会通过onResult方法回调，作为方法的结果.
	 * 
	 * @see AsyncTask
	 * @param params
	 *            向后台任务队列添加时定义的参数
	 * @return 执行的结果，类型是AsyncTask的第三个参数Result
	 */
	@Override
	protected Result doInBackground(Params... params) {
		
		Result result = null;
		// Names the worker thread after the task class and the context class, so thread dumps show
		// which screen started it.
		Thread.currentThread().setName(this.getClass().getName()+"#"+contextName);
		try {
			result = runInBackground(params);
		} catch (Throwable e) {
			e.printStackTrace();
			error = e;
		}
		
		return result;
	}
	
	/**
	 * 发生异常的回调方法
	 * @param error 产生的异常
	 */
	protected void onError(Throwable error) {
		
	}
	
	/**
	 * 当更新执行进度的时候会回调该方法。
	 * @param progress 不同的参数
	 */
	protected void onProgress(Progress... progress) {
		
	}
	
	/**
	 * @see AsyncTask#doInBackground(java.lang.Object[])
	 * @param params
	 *            向后台线程任务列中添加新的任务时可选提供的参数
	 * @return 执行的结果，包含某些数据
	 * @throws IplayException
	 *             执行任务的过程中如果出现期望之外的错误，则将其包装为
	 *             IplayException抛出
	 */
	protected abstract Result runInBackground(Params... params) throws IplayException;

	/**
	 * 在这里做检测，只有当contextRef不为空，而且Activity没有被关闭的时候，
	 * 我们才可以去获取context弱引用.
	 * 
	 * @return Activity是否还存在，或者关底处于终止的状态，true，表示Activity
	 *         的实例关掉了，false，表示Activity实例是活的，正常的
	 */
	private boolean isContextGone() {

        // A null or cleared reference counts as gone. A BaseActivity also counts as gone once it
        // is finishing. Any other context counts as alive while it is still referenced.
        boolean contextGone = contextRef == null||contextRef.get()==null;
        
        if(!contextGone) {
        	Context context = contextRef.get();
        	if(context instanceof BaseActivity) {
        		contextGone = ((BaseActivity) context).isFinishing();
        	}
        }
        
        return contextGone;
    
	}

	public ContextAsyncTask(Context context,boolean showLoading) {
		// The weak reference keeps the task from holding the activity alive. context must not be
		// null, because its class name is read at once.
		contextRef = new WeakReference<Context>(context);
		this.contextName=context.getClass().getName();
		this.showLoading=showLoading;
		if(showLoading) {
			// The dialog exists only when showLoading is true, so every use of loadingDialog is
			// guarded by that flag.
			loadingDialog = new LoadingDialog(context);
		}
	}
	
	public ContextAsyncTask(Context context) {
		this(context,false);
	}
	

	/** Context实例的弱引用，可能会被vm回收 */
	protected WeakReference<Context> contextRef;

	/** 任务执行过程中产生的异常，如果没有异常这里为null */
	protected Throwable error = null;
	
	/** 是否显示加载对话框 */
	protected boolean showLoading = false;
	
	protected LoadingDialog loadingDialog ;
	
	protected String contextName;
	
	/**
	 * Returns null once the context has been collected.
	 */
	protected Context getContext() {
		return contextRef == null? null: contextRef.get();
	}

}
