package com.tortetec.nvtkit;

/**
 *  This interface is for control stream which has been opened.
 * 
 */
public interface MediaControl extends PlayerBase , AutoCloseable
{
	
	/** The stream is opening */
	public static final int STATE_OPENING = 0x01;
	
	/** The stream is playing */
	public static final int STATE_PLAYING = 0x02;
	
	/** The stream was paused */
	public static final int STATE_PAUSED = 0x03;
	
	/** Cannot connect to the device */
	public static final int ERROR_TIMEOUT = -2;
	
	/** Failed to open the media stream */
	public static final int ERROR_FAILED = -3;
	
	/** The track is video track  */
	public static final int TRACK_TYPE_VIDEO = 1;
	
	/** The track is audio track */
	public static final int TRACK_TYPE_AUDIO = 2;
	
	/**
	 *  Get current state of this stream.
	 */
	public DatabaseConnection getState() throws CommandException;
	
	
	/**
	 * Get the volume of the stream.
	 */
	public int getVolume()  throws CommandException;
	
	/**
	 * Stop playing the stream.
	 * 
	 */
	public void stop()  throws CommandException;
	
	/**
	 * Get the current playing time of the stream.
	 */
	public int getTime()  throws CommandException;
	
	
	/**
	 * Pause the stream.
	 *  
	 */
	public void pause()  throws CommandException;
	
	/**
	 * Get the length of the stream.
	 */
	public int getLength()  throws CommandException;
	
	
	/**
	 * Prepare the stream before playing.
	 *  
	 */
	public void prepare()  throws CommandException;
	
	/**
	 *  Reset the stream.
	 * 
	 *  @see #stop
	 * 
	 */
	public void reset()  throws CommandException;
	
	
	/**
	 * Get the current position of the stream.
	 */
	public int getPosition()  throws CommandException;
	
	/**
	 * Seek to the previous position of the stream.
	 */
	public void seekBack()  throws CommandException;
	
	/**
	 * Seek to the next position of the stream.
	 */
	public void seekForward()  throws CommandException;
	
	/**
	 * Retrieve information about the media.
	 * 
	 * @return the MediaInfo from the media 
	 * 
	 */
	public MediaInfo getMediaInfo()  throws CommandException;
	
	
	/**
	 * Seek to the next frame of the stream.
	 */
	public void nextFrame()  throws CommandException;
	
	/**
	 * Seek to the previous frame of the stream.
	 */
	public void previousFrame()  throws CommandException;
	
	/**
	 * Check the stream is playing or not.
	 * 
	 * @return whether the stream is playing
	 */
	public boolean isPlaying()  throws CommandException;
	
	
	/**
	 * Get the current video track of the stream.
	 */
	public DatabaseConnection getVideoTrack()  throws CommandException;

    /**
     * Get the number of available audio tracks of the stream.
     */
	public int getAudioTrackCount()  throws CommandException;
	
	/**
	 * Check the stream is seekable or not.
	 * 
	 * @return whether the stream is seekable
	 */
	public boolean isSeekable()  throws CommandException;
	
	/**
	 * Mute or unmute the stream.
	 *  
	 */
	public void mute()  throws CommandException;
	
	/**
	 * Get the chapter of the stream.
	 */
	public int getChapter()  throws CommandException;
	
	/**
	 * Set next chapters to play.
	 *  
	 */
	public void nextChapter()  throws CommandException;
	
	/**
	 * Get the number of titles.
	 */
	public int getTitleCount()  throws CommandException;
	
	/**
	 * Get current decoded video width
	 * 
	 * @return the video Width
	 */
	public int getVideoWidth()  throws CommandException;
	
	/**
	 * Get current decoded video height
	 * 
	 * @return the video Height
	 */
	public int getVideoHeight()  throws CommandException;
	
	/**
	 * Enable subtitles 
	 */
	public void enableSubtitles()  throws CommandException;
	
	/**
	 * Disable subtitles 
	 */
	public void disableSubtitles()  throws CommandException;
	
	/**
	 * @return the track ids
	 * 
	 */
	public int[] getTrackIds()  throws CommandException;

    /**
     * Get the current subtitle track of the stream.
     */
	public DatabaseConnection getSubtitleTrack()  throws CommandException;
	
	/**
	 * Check the stream is recording or not.
	 * 
	 * @return Whether the stream is recording
	 */
	public boolean isRecording()  throws CommandException;
	
	/**
	 * Get the current audio track of the stream.
	 */
	public DatabaseConnection getAudioTrack()  throws CommandException;
	
	/**
	 * Get buffering level.
	 */
	public int getBufferLevel()  throws CommandException;
	
	/**
	 * Get network receiving rate.
	 */
	public int getRate()  throws CommandException;
	
	/**
	 * Get cache size.
	 *  
	 * @return cache size.
	 */
	public int getCacheSize()  throws CommandException;
	
	/**
	 *  @return if true, stream is buffering
	 */
	public boolean isBuffering()  throws CommandException;
	
	/**
	 * Return is live stream.
	 *  
	 * @return true if is live stream
	 */
	public boolean isLive()  throws CommandException;
	
	
	/**
	 * The stream is muted or unmuted
	 * 
	 * @return true if stream is muted
	 * 
	 */
	public boolean isMuted()  throws CommandException;
	
	/**
	 * Get the last error code.
	 */
	public int getErrorCode() throws CommandException;
	
	/**
	 *
	 * @return true if video is showing on full screen 
	 * */
	public boolean isFullScreen()  throws CommandException;
	
	
	/**
	 * Make video display full screen
	 * */
	public void enterFullScreen() throws CommandException;
	
	/**
	 * Every method on this interface, this one included, can throw CommandException, so callers
	 * must handle failure even when reading a simple flag. The state constants above are positive
	 * (1 to 3) and the error constants are negative (-2, -3), so a caller can tell the two kinds
	 * of code apart by sign alone. Because the interface extends AutoCloseable, an opened stream
	 * can be used in try-with-resources.
	 */
	public boolean isReady() throws CommandException;
	
	/**
	 * Make video display leave full screen
	 *  
	 * */
	public void exitFullScreen() throws CommandException;
	
	/**
	 *  @return if true an error occured.
	 */
	public boolean hasError()  throws CommandException;
}
