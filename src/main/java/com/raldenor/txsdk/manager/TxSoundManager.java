/*
 * Plays one background track at a time from the app's assets through a single shared MediaPlayer.
 * playBackgroundMusic stores the context and builds a new player only when the asset path differs
 * from the last one, then restarts playback from the beginning. Pause, resume, rewind and stop act
 * on that player, and end releases it and resets all state. Volume is kept in fields, so a player
 * created later starts at the last level set.
 */
package com.raldenor.txsdk.manager;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.util.Log;

/**
 * 背景音乐播放类
 */
public class TxSoundManager {

    private static TxSoundManager soundManager;
    private static final String TAG = "Bg_Music";

    private Context mContext;
    private float mLeftVolume;
    private float mRightVolume;
    private MediaPlayer mBackgroundMediaPlayer;
    /**
     * True only from pausing a playing track until the next start; resumeBackgroundMusic depends
     * on it.
     */
    private boolean mIsPaused;
    /**
     * Asset path of the current player, compared with the next requested path to decide whether
     * the player can be reused.
     */
    private String mCurrentPath;

    private TxSoundManager() {
        initData();
    }

    public static TxSoundManager getInstance() {
        if (soundManager == null) {
            soundManager = new TxSoundManager();
        }
        return soundManager;
    }

    private void initData() {
        mLeftVolume = mRightVolume = 0.5f;
        mBackgroundMediaPlayer = null;
        mIsPaused = false;
        mCurrentPath = null;
    }

    /**
     * 播放背景音乐
     */
    public void playBackgroundMusic(Context context, String path, boolean isLoop) {
        // Must be set before createMediaplayerFromAssets runs, because that method opens the asset
        // through this context.
        mContext = context;

        if (null == mCurrentPath) {
            mBackgroundMediaPlayer = createMediaplayerFromAssets(path);
            mCurrentPath = path;
        } else {
            // A different path releases the old player first; the same path keeps the existing
            // player and only restarts it.
            if (!mCurrentPath.equals(path)) {
                if (mBackgroundMediaPlayer != null) {
                    mBackgroundMediaPlayer.release();
                }

                mBackgroundMediaPlayer = createMediaplayerFromAssets(path);
                mCurrentPath = path;
            }
        }

        if (null == mBackgroundMediaPlayer) {
            Log.e(TAG, "playBackgroundMusic: background media player is null");
        } else {
            // Stopping puts both a freshly created player and a reused one into the stopped state,
            // so one prepare, seek and start sequence serves both. A MediaPlayer cannot start
            // again after stop without a new prepare.
            mBackgroundMediaPlayer.stop();
            mBackgroundMediaPlayer.setLooping(isLoop);

            try {
                mBackgroundMediaPlayer.prepare();
                mBackgroundMediaPlayer.seekTo(0);
                mBackgroundMediaPlayer.start();
                mIsPaused = false;
            } catch (Exception e) {
                Log.e(TAG, "playBackgroundMusic: error state");
            }
        }

    }

    /**
     * 停止播放背景音乐
     */
    public void stopBackgroundMusic() {
        if (mBackgroundMediaPlayer != null) {
            mBackgroundMediaPlayer.stop();
            mIsPaused = false;
        }
    }

    /**
     * 暂停播放背景音乐
     */
    public void pauseBackgroundMusic() {
        // Does nothing unless the track is playing, so mIsPaused stays false and a later resume is
        // ignored.
        if (mBackgroundMediaPlayer != null && mBackgroundMediaPlayer.isPlaying()) {
            mBackgroundMediaPlayer.pause();
            mIsPaused = true;
        }
    }

    /**
     * 恢复播放背景音乐
     */
    public void resumeBackgroundMusic() {
        // After stopBackgroundMusic the flag is false, so resume does not restart a stopped track;
        // rewind or play must be used for that.
        if (mBackgroundMediaPlayer != null && mIsPaused) {
            mBackgroundMediaPlayer.start();
            mIsPaused = false;
        }
    }

    /**
     * 重新播放背景音乐
     */
    public void rewindBackgroundMusic() {
        // Restarts from the beginning with the looping setting of the last play call.
        if (mBackgroundMediaPlayer != null) {
            mBackgroundMediaPlayer.stop();
            try {
                mBackgroundMediaPlayer.prepare();
                mBackgroundMediaPlayer.seekTo(0);
                mBackgroundMediaPlayer.start();
                mIsPaused = false;
            } catch (Exception e) {
                Log.e(TAG, "rewindBackgroundMusic: error state");
            }
        }

    }

    /**
     * 背景音乐是否正在播放
     */
    public boolean isBackgroundMusicPlaying() {
        if (mBackgroundMediaPlayer == null) {
            return false;
        }

        return mBackgroundMediaPlayer.isPlaying();
    }

    /**
     * 释放播放器并重置状态
     */
    public void end() {
        if (mBackgroundMediaPlayer != null) {
            mBackgroundMediaPlayer.release();
        }

        // initData also resets both volumes to 0.5, so a volume set earlier is lost.
        initData();
    }

    /**
     * 获取背景声音
     */
    public float getBackgroundVolume() {
        // Returns 0 while no player exists, even though the stored volume will be used by the next
        // player. For example, after setBackgroundVolume(0.8f) with no player this returns 0.
        if (mBackgroundMediaPlayer != null) {
            return (mLeftVolume + mRightVolume) / 2.0f;
        }
        return 0;
    }

    /**
     * 设置背景声音
     */
    public void setBackgroundVolume(float volume) {

        mLeftVolume = mRightVolume = volume;
        if (mBackgroundMediaPlayer != null) {
            mBackgroundMediaPlayer.setVolume(volume, volume);

        }
    }


    private MediaPlayer createMediaplayerFromAssets(String path) {
        MediaPlayer mediaPlayer = null;
        try {
            // openFd works only for assets stored uncompressed in the package. Any failure here or
            // in prepare is logged and yields null.
            AssetFileDescriptor assetFileDescritor = mContext.getAssets().openFd(path);
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(assetFileDescritor.getFileDescriptor(),
                    assetFileDescritor.getStartOffset(),
                    assetFileDescritor.getLength());
            mediaPlayer.prepare();
            mediaPlayer.setVolume(mLeftVolume, mRightVolume);
        } catch (Exception ex) {
            Log.e(TAG, "error: " + ex.getMessage(), ex);
            mediaPlayer = null;
        }
        return mediaPlayer;
    }


}
