/*
 * Counts down whole seconds in its text: beginRun starts a self-posting loop that subtracts one
 * each second and shows the remaining count. On reaching zero it restores the value from setTimes
 * and sends a message with what 8 to the handler from setHandler.
 */
package com.obtarel.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.TextView;

public class TimerTextView extends TextView implements Runnable{
	private Handler handler;
	private boolean run=false;
	private long msecond;
	private long timeTemp;
	
	public TimerTextView(Context context, AttributeSet attrs) {
		super(context,attrs);
		
	}
	public void setTimes(long times){
		this.msecond=times;
		this.timeTemp=times;
	}
	
	private void ComputeTime(){
		this.msecond--;
		if(msecond<0){
			stopRun();
		}
	} 
	
	public boolean isRun(){
		return run;
	}
	
	public void beginRun(){
		run=true;
		// Dropping a pending post first keeps a repeated beginRun from starting a second loop.
		this.removeCallbacks(this);
		run();
	}
	
	public void stopRun(){
		run=false;
	}

	public void setHandler(Handler h){
		this.handler=h;
	}
	
	@Override
	public void run() {
		if (run) {  //开始倒计时
			ComputeTime();
			if (this.msecond == 0) {
				stopRun();
				msecond = timeTemp;
				Message m = new Message();
				m.what = 8;
				handler.sendMessage(m);// 倒计时结束，通知外部
			} else {
				String strTime = this.msecond + "秒";
				this.setText(strTime);
			}
			this.postDelayed(this, 1000);// 每1秒执行一次
		}else{
			this.removeCallbacks(this);// 结束
		}
				
	}

}
