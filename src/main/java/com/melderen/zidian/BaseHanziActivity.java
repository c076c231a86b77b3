/*
 * Adds playback of raw audio resources to BaseFragmentActivity through a single MediaPlayer that
 * each play call replaces and onDestroy releases.
 */
package com.melderen.zidian;

import android.media.MediaPlayer;
import android.os.Bundle;

public class BaseHanziActivity extends BaseFragmentActivity{
    private MediaPlayer mediaPlayer;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * 朗读汉字
     * @param dbKey
     */
    protected void play(String dbKey){
        try {
            if (mediaPlayer != null) {
                // 读取另一个数据源前释放
                mediaPlayer.release();
            }
            // Looks up a raw resource named dbKey; a failed lookup or creation ends in the catch
            // below and plays nothing.
            mediaPlayer = MediaPlayer.create(this,getResources().getIdentifier(dbKey,"raw",getPackageName()));
            mediaPlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        if(mediaPlayer != null){
            mediaPlayer.release();
        }
        super.onDestroy();
    }
}
