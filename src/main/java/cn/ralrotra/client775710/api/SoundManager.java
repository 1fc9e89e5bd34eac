/*
 * Loads short sounds into a SoundPool under indexes the caller chooses and plays them by index;
 * initSounds must run first.
 */
package cn.ralrotra.client775710.api;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import java.util.HashMap;

//音效
public class SoundManager {
	private SoundPool mSoundPool;
	private HashMap<Integer, Integer> mSoundPoolMap;
	private Context mContext;

	public void initSounds(Context context) {
		mContext = context;
		mSoundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
		mSoundPoolMap = new HashMap<Integer, Integer>();
	}

	public void addSound(int index, int soundID) {
		mSoundPoolMap.put(index, mSoundPool.load(mContext, soundID, 1));
	}

	public void playSound(int index) {
		// The index must already have been added: a missing one unboxes null and throws
		// NullPointerException.
		mSoundPool.play(mSoundPoolMap.get(index), 1, 1, 1, 0, 1f);
	}
}
