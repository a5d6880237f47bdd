/*
 * A push-to-talk button. Pressing down starts recording to an AMR file and shows a hint dialog;
 * moving the finger updates the cancel state; lifting it stops the recorder, then either deletes
 * the file or reports it. Every step after the press checks mRecorder, so a failed start makes the
 * rest of the gesture do nothing.
 */
package com.obtarel.view;

import android.app.Dialog;
import android.content.Context;
import android.media.MediaRecorder;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.obtarel.R;

import java.io.File;

/**
 * Hold to record a voice note, release to finish; sliding the finger up above the button cancels.
 * A recording shorter than one second is dropped. A finished one is handed to the listener with
 * its length in seconds and the path of its file.
 */
public class AudioRecordButton extends Button {
	private AudioFinishRecorderListener mListener;
	private MediaRecorder mRecorder;
	private String mFilePath;
	private long mStartTime;
	/**
	 * Tracks the current cancel state; the label and dialog text are changed only when it flips.
	 */
	private boolean isWantToCancel;
	private Dialog mDialog;
	private TextView mDialogText;

	public AudioRecordButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setText("按住 说话");
	}

	public interface AudioFinishRecorderListener {
		void onFinished(float seconds, String filePath);
	}

	public void setAudioFinishRecorderListener(AudioFinishRecorderListener listener) {
		mListener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			start();
			break;
		case MotionEvent.ACTION_MOVE:
			// Y is measured from the button's top. With a height of 100, a finger at -150 cancels
			// and one at -50 does not.
			setWantToCancel(event.getY() < -getHeight());
			break;
		case MotionEvent.ACTION_UP:
			finish(isWantToCancel);
			break;
		case MotionEvent.ACTION_CANCEL:
			finish(true);
			break;
		}
		// Consuming every event keeps the MOVE and UP events coming to this button.
		return true;
	}

	private void start() {
		File dir = new File(getContext().getFilesDir(), "audio");
		dir.mkdirs();
		// Each recording gets a file named after the current millisecond, in an audio folder under
		// the app's files directory.
		mFilePath = new File(dir, System.currentTimeMillis() + ".amr").getAbsolutePath();
		mRecorder = new MediaRecorder();
		try {
			mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
			mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			mRecorder.setOutputFile(mFilePath);
			mRecorder.prepare();
			mRecorder.start();
		} catch (Exception e) {
			// A failed setup releases the recorder and clears it, so the following MOVE and UP
			// events are ignored.
			mRecorder.release();
			mRecorder = null;
			Toast.makeText(getContext(), "无法录音", Toast.LENGTH_SHORT).show();
			return;
		}
		mStartTime = SystemClock.elapsedRealtime();
		if (mDialog == null) {
			mDialog = new Dialog(getContext());
			mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			mDialog.setContentView(R.layout.dialog_manager);
			mDialogText = (TextView) mDialog.findViewById(R.id.recorder_dialogtext);
		}
		// Setting true first forces setWantToCancel(false) past its unchanged-value check, so the
		// labels are reset for the new recording.
		isWantToCancel = true;
		setWantToCancel(false);
		mDialog.show();
	}

	private void setWantToCancel(boolean cancel) {
		if (mRecorder == null || cancel == isWantToCancel) {
			return;
		}
		isWantToCancel = cancel;
		setText(cancel ? "松开手指，取消发送" : "松开 结束");
		mDialogText.setText(cancel ? "松开手指，取消发送" : "手指上滑，取消发送");
	}

	private void finish(boolean cancel) {
		if (mRecorder == null) {
			return;
		}
		// The length is measured before stop is called.
		float seconds = (SystemClock.elapsedRealtime() - mStartTime) / 1000f;
		try {
			// stop throws when no valid audio was captured; that recording is treated as
			// cancelled.
			mRecorder.stop();
		} catch (RuntimeException e) {
			cancel = true;
		}
		mRecorder.release();
		mRecorder = null;
		mDialog.dismiss();
		setText("按住 说话");
		// The too-short toast appears only for a release that was not already a cancel. For
		// example, 0.6 s is dropped and 1.2 s is kept.
		if (!cancel && seconds < 1) {
			Toast.makeText(getContext(), "录音时间过短", Toast.LENGTH_SHORT).show();
			cancel = true;
		}
		if (cancel) {
			// Cancelled or too-short recordings never leave a file behind.
			new File(mFilePath).delete();
		} else if (mListener != null) {
			mListener.onFinished(seconds, mFilePath);
		}
	}
}
