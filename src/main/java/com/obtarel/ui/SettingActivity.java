/*
 * Shows the message settings screen: three on/off toggles and four ringtone checkboxes that act as
 * a single-choice group. The toggles are read from the shared settings preferences when the screen
 * is built and written back in onPause. The ringtone choice is written as "SoundNum" as soon as a
 * box becomes checked. Each ringtone box's change listener routes by view id to a handler that
 * unchecks the other three boxes. That handler uses choseFlag to tell a programmatic uncheck from
 * the user clearing the current choice, and replaces the single MediaPlayer with one for the
 * matching ring resource.
 */
package com.obtarel.ui;

import android.app.Activity;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obtarel.R;
import com.obtarel.constants.Data;

import java.util.ArrayList;
import java.util.List;

public class SettingActivity extends Activity implements View.OnClickListener{

	/**
	 * mAllowVioce, mAllowShock and mAllowNotice mirror the boolean keys AllowVioce, AllowShock and
	 * AllowNotice; Soud1 to Soud4 stand for the SoundNum values 1 to 4.
	 */
	private CheckBox mAllowVioce,mAllowShock,mAllowNotice,Soud1,Soud2,Soud3,Soud4;	
	private LinearLayout llLeft;
	private TextView title;
	/**
	 * Holds at most one player; each ringtone handler stops and releases the previous one before
	 * creating the next.
	 */
	private MediaPlayer mMediaPlayer;
	private List<CheckBox> checkboxs=new ArrayList<CheckBox>();
	/**
	 * Set to true by a handler that has just checked its own box. The nested change event fired by
	 * unchecking the previously chosen box is then treated as programmatic, and that nested
	 * handler resets the flag to false.
	 */
	private boolean choseFlag=false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_setting);
		initView();
	}
	private void initView() {
		mAllowVioce = (CheckBox)findViewById(R.id.cbAllowVioce);
		mAllowShock = (CheckBox)findViewById(R.id.cbAllowShock);
		mAllowNotice = (CheckBox)findViewById(R.id.cbAllowNotice);
		
		Soud1 = (CheckBox)findViewById(R.id.sound1);
		 Soud2 = (CheckBox)findViewById(R.id.sound2);
		 Soud3 = (CheckBox)findViewById(R.id.sound3);
		 Soud4 = (CheckBox)findViewById(R.id.sound4);
		SharedPreferences sharedPreferences = getSharedPreferences(
				Data.SharedPreferencesSettingName, MODE_PRIVATE);
		// Missing keys default to true, so on first run all three toggles start checked.
		mAllowVioce.setChecked(sharedPreferences.getBoolean("AllowVioce",true));
		mAllowShock.setChecked(sharedPreferences.getBoolean("AllowShock",true));
		mAllowNotice.setChecked(sharedPreferences.getBoolean("AllowNotice",true));
		
	     // Runs before any listener is attached, so restoring the saved choice neither rewrites
	     // SoundNum nor plays a ring.
	     checkboxInitia();
		llLeft = (LinearLayout)findViewById(R.id.llLeft);
		title = (TextView)findViewById(R.id.title);
		title.setText("消息设置");
		initViewListener();
		
		   checkboxs.add(Soud1);
		   checkboxs.add(Soud2);
		   checkboxs.add(Soud3);
		   checkboxs.add(Soud4);
			// All four boxes share one listener body; the switch on the view id picks the handler,
			// so the order in which they were added does not matter.
			for(CheckBox box:checkboxs){
				box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						switch (buttonView.getId()) {
						case R.id.sound1://铃声1
							checkBoxProcess1(isChecked,buttonView);
							break;
						case R.id.sound2://铃声2
							checkBoxProcess2(isChecked,buttonView);
							break;
						case R.id.sound3://铃声3
							checkBoxProcess3(isChecked,buttonView);
							break;
					     case R.id.sound4://铃声4 
					    	checkBoxProcess4(isChecked,buttonView); 
					    	break;
						}
					}
				});
			}
		// By now the saved box is already checked, and setChecked with an unchanged state fires no
		// change event, so this call normally triggers nothing.
		checkboxInitia();
	}
	private void checkboxInitia(){
		
		SharedPreferences sharedPreferences = getSharedPreferences(Data.SharedPreferencesSettingName, MODE_PRIVATE);
	    // Defaults to 1 when nothing is saved; a stored value outside 1 to 4 leaves every ringtone
	    // box unchecked.
	    int  sp= sharedPreferences.getInt("SoundNum", 1);
	    switch(sp){
	    case 1:
	    	Soud1.setChecked(true);
	    	break;
	    case 2:
	    	Soud2.setChecked(true);
	    	break;
	    case 3:
	    	Soud3.setChecked(true);
	    	break;
	    case 4:
	    	Soud4.setChecked(true);
	    	break;
	    }
	}
	/**
	 * Handles changes on the first box. Example: box 2 is chosen and the user taps box 1, so this
	 * runs with true, saves SoundNum 1 and sets choseFlag. Unchecking box 2 then runs
	 * checkBoxProcess2 with false, which sees choseFlag true, leaves box 2 unchecked and clears
	 * the flag.
	 */
	private void checkBoxProcess1(boolean isChecked, CompoundButton buttonView) {
		if (isChecked == true) {
			SharedPreferences mySharedPreferences = getSharedPreferences(
					Data.SharedPreferencesSettingName, MODE_PRIVATE);
			SharedPreferences.Editor editor = mySharedPreferences.edit();
			editor.putInt("SoundNum", 1);
			editor.commit();
			choseFlag=true;
			Soud2.setChecked(false);
			Soud3.setChecked(false); 
			Soud4.setChecked(false);  
		}else{
			// Reached with choseFlag false when the user taps the already chosen box to clear it.
			// Re-checking it re-enters this method with true, so one box stays selected and the
			// value is saved again.
			if(choseFlag==false){
				Soud1.setChecked(true);
			}
			choseFlag=false;
		}
		// Runs on both checked and unchecked events. A nested uncheck therefore creates a player
		// for its own ring, which the outer handler stops and releases when it continues.
		if (mMediaPlayer != null) {
			mMediaPlayer.stop();
			mMediaPlayer.release();
		}
		// create returns a player for the raw resource; playback is started from the prepared
		// callback registered below.
		mMediaPlayer = MediaPlayer.create(SettingActivity.this, R.raw.ring1);
		mMediaPlayer
				.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
					@Override
					public void onPrepared(MediaPlayer mp) {
						mp.start();
					}
				});
	}

	/**
	 * Same steps as checkBoxProcess1, but for SoundNum 2 and ring2.
	 */
	private void checkBoxProcess2(boolean isChecked, CompoundButton buttonView) {
		if (isChecked == true) {
			SharedPreferences mySharedPreferences = getSharedPreferences(
					Data.SharedPreferencesSettingName, MODE_PRIVATE);
			SharedPreferences.Editor editor = mySharedPreferences.edit();
			editor.putInt("SoundNum", 2);
			editor.commit();
			choseFlag=true;
		    Soud1.setChecked(false);
		    Soud3.setChecked(false);
		    Soud4.setChecked(false);
		}else{
			if(choseFlag==false){
				Soud2.setChecked(true);
			}
			choseFlag=false;
		}
		if (mMediaPlayer != null) {
			mMediaPlayer.stop();
			mMediaPlayer.release();
		}
		mMediaPlayer = MediaPlayer.create(SettingActivity.this, R.raw.ring2);
		mMediaPlayer
				.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
					@Override
					public void onPrepared(MediaPlayer mp) {
						mp.start();
					}
				});
	}

	/**
	 * Same steps as checkBoxProcess1, but for SoundNum 3 and ring3.
	 */
	private void checkBoxProcess3(boolean isChecked, CompoundButton buttonView) {
		if (isChecked == true) {
			SharedPreferences mySharedPreferences = getSharedPreferences(
					Data.SharedPreferencesSettingName, MODE_PRIVATE);
			SharedPreferences.Editor editor = mySharedPreferences.edit();
			editor.putInt("SoundNum", 3);
			editor.commit();
			choseFlag=true;
			 Soud1.setChecked(false);
			 Soud2.setChecked(false);
			 Soud4.setChecked(false);
		}else{
			if(choseFlag==false){
				Soud3.setChecked(true);
			}
			choseFlag=false;
		}
		if (mMediaPlayer != null) {
			mMediaPlayer.stop();
			mMediaPlayer.release();
		}
		mMediaPlayer = MediaPlayer.create(SettingActivity.this, R.raw.ring3);
		mMediaPlayer
				.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
					@Override
					public void onPrepared(MediaPlayer mp) {
						mp.start();
					}
				});
	}
	/**
	 * Same steps as checkBoxProcess1, but for SoundNum 4 and ring4.
	 */
	private void checkBoxProcess4(boolean isChecked, CompoundButton buttonView) {
		if (isChecked == true) {
			SharedPreferences mySharedPreferences = getSharedPreferences(
							Data.SharedPreferencesSettingName, MODE_PRIVATE);
			SharedPreferences.Editor editor = mySharedPreferences.edit();
			editor.putInt("SoundNum", 4);
			editor.commit();
			choseFlag=true;
			 Soud1.setChecked(false);
			 Soud2.setChecked(false);
			 Soud3.setChecked(false);		 
        }else{
        	if(choseFlag==false){
        		Soud4.setChecked(true);
        	}
        	choseFlag=false;
        }
		 if (mMediaPlayer != null ) { 
		 mMediaPlayer.stop();  
		 mMediaPlayer.release(); 
		}
		 mMediaPlayer = MediaPlayer.create(SettingActivity.this, R.raw.ring4);  
		 mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() { 
		  @Override public void onPrepared(MediaPlayer mp) {    
		  mp.start(); }  
		   });
	}

	private void initViewListener(){
		llLeft.setOnClickListener(this);
	}
	/**
	 * Only llLeft is registered with this listener, so a click here closes the screen.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.llLeft:
			finish();
			break;
		}
	}
	@Override
	protected void onPause() {
		super.onPause();
		// Only the three toggles are saved here, because the ringtone choice was committed when
		// its box was checked; commit writes synchronously before onPause returns.
		SharedPreferences mySharedPreferences = getSharedPreferences(Data.SharedPreferencesSettingName, MODE_PRIVATE); 
		SharedPreferences.Editor editor = mySharedPreferences.edit();
		editor.putBoolean("AllowVioce", mAllowVioce.isChecked()); 
		editor.putBoolean("AllowShock", mAllowShock.isChecked());
		editor.putBoolean("AllowNotice", mAllowNotice.isChecked());
		editor.commit();
	}
}
