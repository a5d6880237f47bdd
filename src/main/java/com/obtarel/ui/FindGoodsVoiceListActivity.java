/*
 * Runs the voice-search screen: recordings made with an AudioRecordButton are listed, saved to
 * SharedPreferences and played back on tap. Saved recordings live in the "AudioRecord" preferences
 * under "RecordName" as one string of comma-terminated path*seconds entries. initView rebuilds the
 * list from that string, keeping only entries whose file still exists, and each finished recording
 * appends a new entry to both the string and mDatas. Playback goes through the static
 * MediaManager, which the lifecycle methods pause, resume and release.
 */
package com.obtarel.ui;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obtarel.R;
import com.obtarel.adapter.RecorderAdapter;
import com.obtarel.model.MediaManager;
import com.obtarel.util.Util;
import com.obtarel.view.AudioRecordButton;
import com.obtarel.widget.RefreshLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FindGoodsVoiceListActivity extends Activity {
    private RefreshLayout mlistView;
    private TextView title;//上方标题的 TextView
    private LinearLayout goBack;//返回
    private AudioRecordButton button;
    /**
     * Animation view of the row that is currently playing, or null. It is kept so that the next
     * tap or the end of playback can reset it to the still frame.
     */
    private View viewanim;
    private ArrayAdapter<Recorder> mAdapter;
    private List<Recorder> mDatas = new ArrayList<Recorder>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_find_list_goods);
        findView();
        initView();
    }

    private void findView() {
        title = (TextView) findViewById(R.id.title);
        goBack = (LinearLayout) findViewById(R.id.btnBack);
        mlistView = (RefreshLayout) findViewById(R.id.clv_collection);
    }

    private void initView() {
        title.setText("语音找货");

        SharedPreferences sharedata = getSharedPreferences("AudioRecord", MODE_PRIVATE);
        String AudioRecord = sharedata.getString("RecordName", "");
        // Example: "/a/r1.amr*3.5,/a/r2.amr*2.0," splits on commas into two entries, because
        // String.split drops the trailing empty string. Each entry then splits on a literal '*',
        // escaped because split takes a regex, into a path and a duration that goes through
        // Float.parseFloat.
        if (AudioRecord != "") {
            String[] AudioArry = AudioRecord.split(",");
            for (int i = 0; i < AudioArry.length; i++) {
                if (AudioArry[i] != "") {
                    File f = new File(AudioArry[i].split("\\*")[0]);
                    // An entry whose file no longer exists is left out of the list but stays in
                    // the stored string.
                    if (f.exists()) {
                        Recorder recorder = new Recorder(Float.parseFloat(AudioArry[i].split("\\*")[1]), AudioArry[i].split("\\*")[0]);
                        mDatas.add(recorder);
                    }
                }
            }
        }

        mAdapter = new RecorderAdapter(this, mDatas);
        mlistView.getListView().setAdapter(mAdapter);

        button = (AudioRecordButton) findViewById(R.id.recordButton);
        button.setAudioFinishRecorderListener(new AudioRecordButton.AudioFinishRecorderListener() {
            @Override
            public void onFinished(float seconds, String filePath) {
                Recorder recorder = new Recorder(seconds, filePath);
                SharedPreferences mySharedPreferences = getSharedPreferences("AudioRecord", Activity.MODE_PRIVATE);
                SharedPreferences.Editor editor = mySharedPreferences.edit();
                // The new entry is appended in the same path*seconds, form that initView parses;
                // for example, path /a/r3.amr after 4.2 seconds adds "/a/r3.amr*4.2,". commit
                // writes synchronously before the row is added to the list.
                editor.putString("RecordName", mySharedPreferences.getString("RecordName", "") + filePath + "*" + seconds + ",");
                editor.commit();
                mDatas.add(recorder);
                mAdapter.notifyDataSetChanged();
                // Scrolls to the newly added last row.
                mlistView.getListView().setSelection(mDatas.size() - 1);
            }
        });

        goBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (!Util.isFastDoubleClick())
                    FindGoodsVoiceListActivity.this.finish();
            }
        });

        mlistView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The list holds only local recordings, so refresh and load-more just end their
                // indicators at once.
                mlistView.setRefreshing(false);
                mlistView.setLoading(false);
            }
        });
        mlistView.setOnLoadListener(new RefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                mlistView.setRefreshing(false);
                mlistView.setLoading(false);
            }
        });
        mlistView
                .getListView()
                .setOnItemClickListener(
                		new android.widget.AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(android.widget.AdapterView<?> parent, final View view, int position, long id) {
                        // Resets the previously playing row's animation to the still v_anim3
                        // background before starting the play animation on the tapped row.
                        if (viewanim != null) {
                            viewanim.setBackgroundResource(R.drawable.v_anim3);
                            viewanim = null;
                        }
                        viewanim = view.findViewById(R.id.id_recorder_anim);
                        viewanim.setBackgroundResource(R.drawable.play);
                        AnimationDrawable drawable = (AnimationDrawable) viewanim
                                .getBackground();
                        drawable.start();

                        MediaManager.playSound(mDatas.get(position).filePathString, new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                // viewanim is read when playback ends, so this resets whichever
                                // row was tapped last.
                                viewanim.setBackgroundResource(R.drawable.v_anim3);
                            }
                        });
                    }
                });
    }

    /**
     * One saved recording: its duration in seconds and the path of its audio file. filePathString
     * is package-private and is read directly by the item click handler.
     */
    public class Recorder {
        public float time;
        String filePathString;

        public Recorder(float time, String filePathString) {
            super();
            this.time = time;
            this.filePathString = filePathString;
        }

        public float getTime() {
            return time;
        }

        public void setTime(float time) {
            this.time = time;
        }

        public String getFilePathString() {
            return filePathString;
        }

        public void setFilePathString(String filePathString) {
            this.filePathString = filePathString;
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Playback pauses and resumes with the activity; onDestroy releases the player after the
        // superclass call.
        MediaManager.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MediaManager.resume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MediaManager.release();
    }
}
