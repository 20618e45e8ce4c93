/*
 * Runs download requests, at most three at a time, with a queue for the rest.
 * handleAddDownloadTask ignores an item whose id is already running or queued. Otherwise it starts
 * the item if fewer than three run and storage fits the sizes of all running items plus the new
 * one, and queues it if three are running. Each DownloadTask passes its request to an
 * HttpDownloadTask in the background and retries a failure by replacing itself in the running
 * list. When a task ends it reports to handlePostExecute and starts the next queued item that
 * fits. Subclasses supply the request handlers and the result callback.
 */
package com.hm.base.android.mob;

import android.os.Message;

import com.hm.base.android.mob.model.DownloadRequest;
import com.hm.base.android.mob.model.DownloadStatus;
import com.hm.base.android.mob.task.HttpDownloadTask;
import com.hm.base.android.mob.util.FileUtils;
import com.hm.base.android.mob.util.net.NetworkState;

import java.io.File;
import java.util.List;
import java.util.Vector;

public abstract class ADownloadPart<T extends DownloadRequest> implements DownloadController, com.hm.base.android.mob.task.DownloadTask.DownloadListener<T> {
	
	public static final String TAG = "ADownloadPart";
	
	protected AMApplication application;
	
	/**
	 * Tasks currently executing, capped at three by handleAddDownloadTask. A task leaves this list
	 * in finishTask, or when a retry replaces it.
	 */
	private List<DownloadTask> runningTaskList = new Vector<DownloadTask>();
	
	/**
	 * FIFO queue of tasks waiting for a running slot; finishTask always takes from index 0.
	 */
	private List<DownloadTask> waitTaskList = new Vector<DownloadTask>();

	public ADownloadPart(AMApplication context) {
		super();
		this.application = context;
	}

	public abstract void handleDownloadRequest(T request);
	
	public abstract void handleDownloadCancel(T request);
	
	public abstract void handleDownloadLater(T request);

	public abstract void handleDownloadRetry(T request);
	
	public abstract void handleDownloadDelete(T request);
	
	public abstract void handleDownloadPause(T request);

	public abstract void handleDownloadRestore(T request);
	
	public abstract void prepareAddDownloadTask(T item);
	
	public abstract void handlePostExecute(int result, T item);
	
	protected void handleAddDownloadTask(T item) {
		
		// An item whose id matches a running or waiting task is dropped without any report.
		if (isTaskExist(item)) {
		} else {
			try {
				// Runs before the task exists, so it also runs for items that are then queued or
				// rejected for lack of space.
				prepareAddDownloadTask(item);
				DownloadTask task = new DownloadTask(item);
				// With three tasks running, a fourth is queued without a storage check; its room
				// is only checked when finishTask dequeues it.
				if (runningTaskList.size() < 3) {
					if (isDownloadStorageEnough(task)) {
						runningTaskList.add(task);
						task.execute();
					} else {
						// Lack of room is reported at once, and the item is neither run nor
						// queued.
						handlePostExecute(DownloadTask.RESULT_SPACE_NOT_ENOUGH, (T) task.getItem());
					}
					
				} else {
					waitTaskList.add(task);
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}

	
	/**
	 * A running match is cancelled, which cancels its downloader and frees its slot through
	 * finishTask. Only when nothing running matches is a waiting match removed, and no result is
	 * reported for that removed item.
	 */
	protected void handleCancelDownloadTask(T item) {
		boolean canceled = false;
		for (DownloadTask task : runningTaskList) {
			if (task.getItem().getId() == item.getId()) {
				canceled = true;
				task.cancel();
				break;
			}
		}
		if (!canceled) {
			for (DownloadTask task : waitTaskList) {
				if (task.getItem().getId() == item.getId()) {
					waitTaskList.remove(task);
					break;
				}
			}
		}
	}

	/**
	 * Uses the same lookup as cancel, but a running match is stopped instead, which also resets
	 * its retry count before the slot is freed.
	 */
	protected void hanleStopDownloadTask(T item) {
		boolean canceled = false;
		for (DownloadTask task : runningTaskList) {
			if (task.getItem().getId() == item.getId()) {
				canceled = true;
				task.stop();
				break;
			}
		}
		if (!canceled) {
			for (DownloadTask task : waitTaskList) {
				if (task.getItem().getId() == item.getId()) {
					waitTaskList.remove(task);
					break;
				}
			}
		}
	}	
	
	private boolean isTaskExist(T item) {
		for (DownloadTask task : runningTaskList) {
			if (task.getItem().getId() == item.getId()) {
				return true;
			}
		}
		for (DownloadTask task : waitTaskList) {
			if (task.getItem().getId() == item.getId()) {
				return true;
			}
		}
		return false;
	}
	
	protected boolean isAllowBindIPDownload(){
		return false;
	}
	
	protected boolean isNeedRecordDownloadInfo(){
		return false;
	}
	
	/**
	 * Example: with running items of size 100 and 200, a new item of 50 makes
	 * FileUtils.isStorageEnough check 350.
	 */
	private boolean isDownloadStorageEnough(DownloadTask newTask) {
		long runningTaskTotalSize = 0;
		for (DownloadTask runningTask : runningTaskList) {
			runningTaskTotalSize += getTaskNeedSize(runningTask.getItem());
		}
		long allTaskSize = runningTaskTotalSize + getTaskNeedSize(newTask.getItem());
		return FileUtils.isStorageEnough(allTaskSize);
	}
	
	private long getTaskNeedSize(DownloadRequest item) {
		return item.getSize();
	}
	
	/**
	 * One attempt at one request. A retry builds a new DownloadTask for the same request, so
	 * active and downloader belong to a single attempt.
	 */
	private class DownloadTask extends AsyncTaskRunner {

		public static final int RESULT_FAILED = 1;
		public static final int RESULT_SPACE_NOT_ENOUGH = 2;

		private DownloadRequest item;
		
		private com.hm.base.android.mob.task.DownloadTask downloader;
		
		/**
		 * Cleared by cancel or stop and checked under this task's lock before a downloader is
		 * created. A cancel that lands before that point keeps the download from starting.
		 */
		private boolean active = true;

		public DownloadTask(T item) throws Exception {
			super();
			this.item = item;
		}
		
		@Override
		protected Object doInBackground(Object... params) {
			// Stays RESULT_FAILED (1) if an exception is thrown. Otherwise the result is 4 when
			// complete, 3 when canceled and 0 for any other end; onPostExecute and
			// handlePostExecute receive this value.
			Integer result = RESULT_FAILED;
			try {			
				DownloadStatus status = item.getStatus();
				if(status != null){
					// The start message goes out only while the retry count is 0, so a retry does
					// not announce the download again.
					if(status.getRetryCount() == 0){
						Message msg = Message.obtain();
						msg.what = MobResources.MessageIds.msg_mob_status_download_start;
						msg.obj = item;
						application.sendMessage(msg);
					}
				}
				// cancel and stop hold the same lock while clearing active. A downloader is
				// therefore either created before they run, and they then cancel or stop it, or it
				// is never created.
				synchronized (DownloadTask.this) {
					if(active){
						downloader = new HttpDownloadTask(application, ADownloadPart.this);
					}
				}
				// A task cancelled before this point ends as RESULT_FAILED, and onPostExecute then
				// skips the retry because active is false.
				if(downloader == null){
					return RESULT_FAILED;
				}
				downloader.execute(item);
				result = 0;
				if (downloader.isComplete()) {
					result = 4;
				} else if (downloader.isCanceled()) {
					result = 3;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}

		@Override
		protected void onPostExecute(Object taskResult) {
			Integer result = (Integer) taskResult;
			DownloadStatus status = item.getStatus();
			// Failures retry while retryCount < 2: attempts at counts 0 and 1 retry, so the third
			// failure reaches handlePostExecute. A cancelled or stopped task is not retried.
			if(active && result.intValue() == RESULT_FAILED && status.getRetryCount() < 2){
				if(NetworkState.isWifi(application)){
					retryOrReschedule(item, status, false);
				}else if(true){
					retryOrReschedule(item, status, false);
				}
			}else{
				// Reached for every non-failure result, for a failure after cancel or stop, and
				// for the third failure; finishTask then frees the slot.
				handlePostExecute(result, (T) item);
				finishTask();
			}
		}
		
		private void retryOrReschedule(DownloadRequest request,DownloadStatus status,boolean deletePrevious){
			try {
				// The count lives on the request's shared status, so it carries into the
				// replacement task and bounds retries across attempts.
				status.incrementRetryCount();
				if(deletePrevious){
					File file = new File(request.getFilePath());
					if(file.exists()){
						file.delete();
					}
				}
				// The replacement takes this task's slot directly, so the running count is
				// unchanged and no queued task starts.
				runningTaskList.remove(this);
				DownloadTask newTask = new DownloadTask((T) request);
				runningTaskList.add(newTask);
				newTask.execute();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		/**
		 * Starts at most one waiting task, once per task, so a cancel and the end that follows it
		 * free one slot; queued items that no longer fit are reported as RESULT_SPACE_NOT_ENOUGH
		 * and dropped until one fits or the queue empties.
		 */
		private void finishTask() {
			if (!runningTaskList.remove(this)) {
				return;
			}
			if (waitTaskList.size() > 0) {
				int size = waitTaskList.size();
				for (int i = 0; i < size; i++) {
					DownloadTask nextTask = waitTaskList.remove(0);
					if (isDownloadStorageEnough(nextTask)) {
						runningTaskList.add(nextTask);
						nextTask.execute();
						break;
					} else {
						handlePostExecute(RESULT_SPACE_NOT_ENOUGH, (T) nextTask.getItem());
					}
				}
			}
		}

		public DownloadRequest getItem() {
			return item;
		}

		public synchronized void cancel() {
			active = false;
			if(downloader != null){
				downloader.cancel();
			}
			finishTask();
		}
		
		public synchronized void stop() {
			active = false;
			if(downloader != null){
				downloader.stop();
			}
			if(item != null){
				DownloadStatus status = item.getStatus();
				if(status != null){
					// A stopped request starts over with a fresh count, so a later restart gets
					// its full retries and sends the start message again.
					status.setRetryCount(0);
				}
			}
			finishTask();
		}
		
	}



}
