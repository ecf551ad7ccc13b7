package com.lorvoTor.Athletics2Free;

import android.media.SoundPool;

/**
 * The game's sound, one SoundPool; cleanup() releases it when the game quits.
 */
public class SoundManager
{
	private SoundPool mSoundPool = null;

	public SoundManager()
	{
		mSoundPool = new SoundPool.Builder().setMaxStreams(8).build();
	}

	public void cleanup()
	{
		System.out.println("XXXX SoundManager cleanup");
		if (mSoundPool != null)
		{
			mSoundPool.release();
			mSoundPool = null;
		}
	}
}
