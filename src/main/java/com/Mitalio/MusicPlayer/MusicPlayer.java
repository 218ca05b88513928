/*
 * Loads and controls the game's audio: two sound effects, one looping background track and MAX_NUM
 * numbered playlist tracks, all read from assets in the constructor. One playlist track plays at a
 * time, chosen by currentMusic. Each track's completion listener calls next, so playback runs down
 * the list and wraps to the start. switchSound toggles the saved sound setting, muting or
 * restoring every loaded sound and storing the choice in the activity's database. musicNum limits
 * how many tracks next and prev cycle through.
 */
package com.Mitalio.MusicPlayer;

import android.media.MediaPlayer;

import com.Mitalio.salar.MainActivity;

import java.io.IOException;

import org.andengine.audio.music.Music;
import org.andengine.audio.music.MusicFactory;
import org.andengine.audio.sound.Sound;
import org.andengine.audio.sound.SoundFactory;

public class MusicPlayer {

	public Sound clickSound;
	public Sound buySound;
	/**
	 * MAX_NUM is a compile-time constant, so it is already 9 when this array is created, even
	 * though it is declared below.
	 */
	public Music[] music = new Music[MAX_NUM];
	static final int MAX_NUM = 9;
	int musicNum = MAX_NUM;
	public int currentMusic = 0;
	public boolean isPlaying = false;
	public Music bgMusic;
	public boolean setting;
	public MainActivity activity;
	public MusicPlayer(MainActivity act){
		this.activity = act;
		// The saved setting is only read here; volumes are left as loaded until switchSound,
		// setSoundON or setSoundOFF runs.
		setting = activity.db.getSettingSound();
		// A failed asset load ends the loading at that point and is only printed, so every field
		// after it stays null.
		try {
			clickSound = SoundFactory.createSoundFromAsset(activity.getEngine().getSoundManager(), activity, "sfx/sound/click.aac");
			buySound = SoundFactory.createSoundFromAsset(activity.getEngine().getSoundManager(), activity, "sfx/sound/buy.aac");
			bgMusic = MusicFactory.createMusicFromAsset(activity.getEngine().getMusicManager(), activity, "sfx/bg.aac");
			bgMusic.setLooping(true);
			for(int i = 0; i < MAX_NUM; i++){
				music[i] = MusicFactory.createMusicFromAsset(activity.getEngine().getMusicManager(), activity, "sfx/music/" +
					String.valueOf(i+1) + ".aac");
				// advance to the next track when one finishes
				music[i].setOnCompletionListener(new MediaPlayer.OnCompletionListener(){

					@Override
					public void onCompletion(MediaPlayer mediaPlayer) {

						 MusicPlayer.this.next();
					}
				});
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	public void switchSound()
	{
		if(setting)
			setSoundOFF();
		else
			setSoundON();
		// The flag is flipped after the call so it matches the state just applied; for example,
		// true mutes everything and then becomes false.
		setting = !setting;
	}
	public void setSoundOFF()
	{
		bgMusic.setVolume(0);
		stopBG();
		for(int i = 0; i < MAX_NUM; i++)
		{
			music[i].setVolume(0);
		}
		clickSound.setVolume(0);
		buySound.setVolume(0);
		activity.db.setSettingSound(false);
	}
	public void setSoundON()
	{
		bgMusic.setVolume(1);
		// Pausing and rewinding before play makes the background track restart from the beginning.
		stopBG();
		playBG();
		for(int i = 0; i < MAX_NUM; i++)
		{
			music[i].setVolume(1);
		}
		clickSound.setVolume(1);
		buySound.setVolume(1);
		activity.db.setSettingSound(true);
	}
	public void playBG(){
		bgMusic.play();
	}
	public void stopBG(){
		bgMusic.pause();
		bgMusic.seekTo(0);
	}
	public void pauseBG(){
		bgMusic.pause();
	}
	/**
	 * Rewinds the current track and returns the index to the first track without starting
	 * playback.
	 */
	public void reset(){
		music[currentMusic].pause();
		music[currentMusic].seekTo(0);
		isPlaying = false;
		currentMusic = 0;
	}
	public void play(){
		isPlaying = true;
		music[currentMusic].play();
	}
	public void pause(){
		isPlaying = false;
		music[currentMusic].pause();
	}
	public void stop(){
		music[currentMusic].pause();
		music[currentMusic].seekTo(0);
		isPlaying = false;
	}
	public void next(){
		// With a single track, next and prev do nothing, so a track that finishes is not
		// restarted.
		if(musicNum != 1){
			stop();
			// Wraps at musicNum; for example, with musicNum 9, track 8 is followed by track 0.
			if(currentMusic + 1 < musicNum)
				currentMusic++;
			else
				currentMusic = 0;
			play();
		}
	}
	public void prev(){
		if(musicNum != 1){
			stop();
			// Stepping back from track 0 wraps to the last track, musicNum - 1.
			if(currentMusic - 1 >= 0)
				currentMusic--;
			else
				currentMusic = musicNum - 1;
			play();
		}
	}
	public int getMusicNum() {
		return musicNum;
	}
	/**
	 * Only changes how far next and prev cycle; currentMusic is left as it is.
	 */
	public void setMusicNum(int musicNum){
		this.musicNum = musicNum;
	}
	
	public void makeClickSound(){
		clickSound.play();
	}
	
	public void makeBuySound(){
		buySound.play();
	}
}
