/*
 * Downloads each URL given to execute() into the srcPath folder, showing a progress dialog, then
 * moves every file in that folder to dstPath. doInBackground streams the files one after another
 * on a worker thread and reports through publishProgress. onProgressUpdate then updates the dialog
 * on the UI thread. On success or failure, onPostExecute dismisses the dialog, moves or deletes
 * the folder's files, and tells the listener. Dismissing the dialog cancels the task and deletes
 * the folder's files.
 */
package com.draberix.dashcamconnect.utils;

import android.content.Context;
import android.os.AsyncTask;

import com.draberix.dashcamconnect.view.DownLoadProgressDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * 异步下载
 */
public class DownloadAsyncTas extends AsyncTask<String, Integer, Integer> {
	/**
	 * These codes serve both as the first value passed to publishProgress and as the result of
	 * doInBackground.
	 */
	private static final int DOWNLOAD_PROGRESS = 1;
	private static final int DOWNLOAD_SUCCESS = 2;
	private static final int DOWNLOAD_FAIL = 3;

	/**
	 * Marks a progress update whose second value is the new file's content length, which resets
	 * the bar.
	 */
	private static final int FILE_SIZE = 0;

	private String downloadPath;
	private String fileName;
	private String srcPath;
	private String dstPath;
	private Context context;
	private OnDownloadListener listener;

	// 视频文件个数
	private int mTotalNum, mCurrentNum;

	/**
	 * Content length of the current file, stored by the FILE_SIZE update and reused in every
	 * DOWNLOAD_PROGRESS text.
	 */
	private int mTotalSize;
	private DownLoadProgressDialog progressDialog;

	public DownloadAsyncTas(Context context, String srcPath,
			String dstPath, int mTotalNum, OnDownloadListener listener) {
		this.context = context;
		this.srcPath = srcPath;
		this.dstPath = dstPath;
		this.listener = listener;
		this.mTotalNum = mTotalNum;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
        // The dialog must exist before doInBackground publishes progress, because the FILE_SIZE
        // branch uses it without a null check.
        progressDialog = new DownLoadProgressDialog(context);
		progressDialog.setDismissListener(new DownLoadProgressDialog.DismissListener() {
			@Override
			public void onDismissClick() {
				// Cancelling makes the read loop stop at its next check; the folder's files are
				// then cleared.
				DownloadAsyncTas.this.cancel(true);
				DownloadAsyncTas.this.deleteFile(srcPath);
				if (listener != null) {
					listener.onDownloadFailed();
				}
			}
		});
		progressDialog.show();
	}

	private void setFileNum(String str){
		if(progressDialog!=null){
			progressDialog.setFileNum(str);
		}
	}

	@Override
	protected Integer doInBackground(String... addressList) {
		for (int i = 0; i < addressList.length; i++) {
			// Counts from 1, so the dialog shows the file in progress, e.g. 2/5 while the second
			// of five downloads.
			mCurrentNum++;
			try {
				URL url = new URL(addressList[i]);
				downloadPath = addressList[i];
				HttpURLConnection connection = (HttpURLConnection) url
						.openConnection();
				int fileSize = connection.getContentLength();
				// Sent before any bytes are read, so the bar's maximum is set before its first
				// progress value.
				publishProgress(FILE_SIZE, fileSize);
				byte[] buf = new byte[1024 * 1024];
				InputStream in = connection.getInputStream();
				fileName = getFileName(addressList[i]);
				String path = srcPath + fileName;
				FileOutputStream out = new FileOutputStream(path);
				int len = 0;
				int tempSize = 0;
				// Checks for cancel before each read, so a dismissed dialog stops the download
				// within one 1 MB buffer.
				while (!isCancelled() && (len = in.read(buf)) != -1) {
					out.write(buf, 0, len);
					tempSize += len;
					publishProgress(DOWNLOAD_PROGRESS, tempSize);
					out.flush();
				}
				out.close();
				in.close();
				// A cancelled download still closes both streams first, then reports failure.
				if (isCancelled()) {
					return DOWNLOAD_FAIL;
				}
			} catch (MalformedURLException e) {
				e.printStackTrace();
				return DOWNLOAD_FAIL;
			} catch (IOException e) {
				e.printStackTrace();
				return DOWNLOAD_FAIL;
			}
		}
		return DOWNLOAD_SUCCESS;
	}

	/**
	 * 更新进度条进度
	 *
	 * @param progress[0]
	 *            更新类型（FILE_SIZE 或 DOWNLOAD_PROGRESS）
	 * @param progress[1]
	 *            文件总大小或当前已下载大小
	 */

	@Override
	protected void onProgressUpdate(Integer... progress) {
		super.onProgressUpdate(progress);
		// Only DOWNLOAD_PROGRESS checks that the dialog is showing, so updates after dismissal are
		// ignored.
		switch (progress[0]) {
		case DOWNLOAD_PROGRESS:
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.setProgress(progress[1]);
				progressDialog.setProgressNumberFormat(getProgressNumberFormat(
						progress[1], mTotalSize));
				setFileNum(mCurrentNum + "/" + mTotalNum);
			}
			break;
		case FILE_SIZE:
			progressDialog.setProgress(0);
			progressDialog.setMax(progress[1]);
			mTotalSize = progress[1];
			progressDialog.setProgressNumberFormat(getProgressNumberFormat(0,
					mTotalSize));
			break;
		default:
			break;
		}
	}

	@Override
	protected void onPostExecute(Integer result) {
		super.onPostExecute(result);
		progressDialog.dismiss();
		// Any code other than success or failure leaves the files in place and does not call the
		// listener.
		if (result == DOWNLOAD_SUCCESS) {
			moveFiles(srcPath, dstPath);
			if (listener != null) {
				listener.onDownloadSuccess(downloadPath);
			}
		} else if (result == DOWNLOAD_FAIL) {
			deleteFile(srcPath);
			if (listener != null) {
				listener.onDownloadFailed();
			}
		}
	}

	// 下载成功后，移动文件
	private void moveFiles(String srcPath, String dstPath) {
		// Moves every file in srcPath, not only the files this task downloaded, and ignores the
		// result of renameTo.
		File[] files = new File(srcPath).listFiles();
		if (files != null) {
			for (int i = 0; i < files.length; i++) {
				files[i].renameTo(new File(dstPath + "/" + files[i].getName()));
			}
		}
	}

	private String getFileName(String url) {
		if (url == null || url.equals("")) {
			return "";
		}
		return url.substring(url.lastIndexOf("/"), url.length());
	}

	// 下载失败或取消下载，删除文件
	private void deleteFile(String path) {
		// Removes only the folder's direct children; srcPath itself is kept.
		File[] files = new File(path).listFiles();
		if (files != null) {
			for (int i = 0; i < files.length; i++) {
				files[i].delete();
			}
		}
	}

	/**
	 * 设置进度信息
	 *
	 * @param curSize
	 *            当前下载大小
	 * @param totalSize
	 *            文件总大小
	 */
	private String getProgressNumberFormat(int curSize, int totalSize) {
		// Uses integer division by 1,000,000, so 2,500,000 of 7,900,000 bytes shows as 2/7M.
		return String.format("%d/%dM", curSize / 1000 / 1000, totalSize / 1000
				/ 1000);
	}

	/**
	 * 下载文件成功或失败监听
	 */
	public interface OnDownloadListener {
		public void onDownloadSuccess(String downloadPath);

		public void onDownloadFailed();
	}
 
}
