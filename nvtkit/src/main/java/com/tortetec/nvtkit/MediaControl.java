package com.tortetec.nvtkit;

import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.Wrapper;

/**
 *  This interface is for control stream which has been opened.
 * 
 */
public interface MediaControl extends Wrapper , AutoCloseable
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
	public DatabaseConnection getState() throws SQLException;
	
	
	/**
	 * Get the volume of the stream.
	 */
	public int getVolume()  throws SQLException;
	
	/**
	 * Stop playing the stream.
	 * 
	 */
	public void stop()  throws SQLException;
	
	/**
	 * Get the current playing time of the stream.
	 */
	public int getTime()  throws SQLException;
	
	
	/**
	 * Pause the stream.
	 *  
	 */
	public void pause()  throws SQLException;
	
	/**
	 * Get the length of the stream.
	 */
	public int getLength()  throws SQLException;
	
	
	/**
	 * Prepare the stream before playing.
	 *  
	 */
	public void prepare()  throws SQLException;
	
	/**
	 *  Reset the stream.
	 * 
	 *  @see #stop
	 * 
	 */
	public void reset()  throws SQLException;
	
	
	/**
	 * Get the current position of the stream.
	 */
	public int getPosition()  throws SQLException;
	
	/**
	 * Seek to the previous position of the stream.
	 */
	public void seekBack()  throws SQLException;
	
	/**
	 * Seek to the next position of the stream.
	 */
	public void seekForward()  throws SQLException;
	
	/**
	 * Retrieve information about the media.
	 * 
	 * @return the SQLWarning from the media 
	 * 
	 */
	public SQLWarning getMediaInfo()  throws SQLException;
	
	
	/**
	 * Seek to the next frame of the stream.
	 */
	public void nextFrame()  throws SQLException;
	
	/**
	 * Seek to the previous frame of the stream.
	 */
	public void previousFrame()  throws SQLException;
	
	/**
	 * Check the stream is playing or not.
	 * 
	 * @return whether the stream is playing
	 */
	public boolean isPlaying()  throws SQLException;
	
	
	/**
	 * Get the current video track of the stream.
	 */
	public DatabaseConnection getVideoTrack()  throws SQLException;

    /**
     * Get the number of available audio tracks of the stream.
     */
	public int getAudioTrackCount()  throws SQLException;
	
	/**
	 * Check the stream is seekable or not.
	 * 
	 * @return whether the stream is seekable
	 */
	public boolean isSeekable()  throws SQLException;
	
	/**
	 * Mute or unmute the stream.
	 *  
	 */
	public void mute()  throws SQLException;
	
	/**
	 * Get the chapter of the stream.
	 */
	public int getChapter()  throws SQLException;
	
	/**
	 * Set next chapters to play.
	 *  
	 */
	public void nextChapter()  throws SQLException;
	
	/**
	 * Get the number of titles.
	 */
	public int getTitleCount()  throws SQLException;
	
	/**
	 * Get current decoded video width
	 * 
	 * @return the video Width
	 */
	public int getVideoWidth()  throws SQLException;
	
	/**
	 * Get current decoded video height
	 * 
	 * @return the video Height
	 */
	public int getVideoHeight()  throws SQLException;
	
	/**
	 * Enable subtitles 
	 */
	public void enableSubtitles()  throws SQLException;
	
	/**
	 * Disable subtitles 
	 */
	public void disableSubtitles()  throws SQLException;
	
	/**
	 * @return the track ids
	 * 
	 */
	public int[] getTrackIds()  throws SQLException;

    /**
     * Get the current subtitle track of the stream.
     */
	public DatabaseConnection getSubtitleTrack()  throws SQLException;
	
	/**
	 * Check the stream is recording or not.
	 * 
	 * @return Whether the stream is recording
	 */
	public boolean isRecording()  throws SQLException;
	
	/**
	 * Get the current audio track of the stream.
	 */
	public DatabaseConnection getAudioTrack()  throws SQLException;
	
	/**
	 * Get buffering level.
	 */
	public int getBufferLevel()  throws SQLException;
	
	/**
	 * Get network receiving rate.
	 */
	public int getRate()  throws SQLException;
	
	/**
	 * Get cache size.
	 *  
	 * @return cache size.
	 */
	public int getCacheSize()  throws SQLException;
	
	/**
	 *  @return if true, stream is buffering
	 */
	public boolean isBuffering()  throws SQLException;
	
	/**
	 * Return is live stream.
	 *  
	 * @return true if is live stream
	 */
	public boolean isLive()  throws SQLException;
	
	
	/**
	 * The stream is muted or unmuted
	 * 
	 * @return true if stream is muted
	 * 
	 */
	public boolean isMuted()  throws SQLException;
	
	/**
	 * Get the last error code.
	 */
	public int getErrorCode() throws SQLException;
	
	/**
	 *
	 * @return true if video is showing on full screen 
	 * */
	public boolean isFullScreen()  throws SQLException;
	
	
	/**
	 * Make video display full screen
	 * */
	public void enterFullScreen() throws SQLException;
	
	/**
	 * Every method on this interface, this one included, can throw SQLException, so callers
	 * must handle failure even when reading a simple flag. The state constants above are positive
	 * (1 to 3) and the error constants are negative (-2, -3), so a caller can tell the two kinds
	 * of code apart by sign alone. Because the interface extends AutoCloseable, an opened stream
	 * can be used in try-with-resources.
	 */
	public boolean isReady() throws SQLException;
	
	/**
	 * Make video display leave full screen
	 *  
	 * */
	public void exitFullScreen() throws SQLException;
	
	/**
	 *  @return if true an error occured.
	 */
	public boolean hasError()  throws SQLException;
}
