package screens.alarm;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

import midlet.AzaanMIDlet;

/**
 * Wraps one player for the bundled WAV. It is prepared once and rewound for each alarm.
 */
public class AzaanPlayer
{
	private Player player = null;
	private PlayerLog playerLog = new PlayerLog();
	private VolumeControl volumeControl = null;
	public AzaanPlayer()
	{
		initPlayer();
	}
	/**
	 * Every failure is caught and logged. player may then be null or not prefetched, and play and
	 * stop only log the resulting exception.
	 */
	private void initPlayer()
	{
		// Create & Config the player
		try 
	    {
	    	// print the available protocols
	    	String[] protocolArray = Manager.getSupportedProtocols( null );
	    	playerLog.appendLog("Supported protocols are:");
	    	for( int i = 0; i < protocolArray.length; i++ ) {
	    		playerLog.appendLog("- " + protocolArray[i]);
	    		String[] mimeArray = Manager.getSupportedContentTypes( protocolArray[i] );
	    		playerLog.appendLog("Supported content types are:");	    		
	    	    for( int j = 0; j < mimeArray.length; j++ ) 
	    	    	playerLog.appendLog("__"+ mimeArray[j]);
	    		
	    	}
	        // Create a Player that plays the specified file.
	    	player = Manager.createPlayer(this.getClass().getResourceAsStream("/azaan.wav"), "audio/x-wav");

	    	 // Add a player listener that handles events produces by the player.
	    	player.addPlayerListener(playerLog);	    	
	    	// Obtain the player's representation of the file to be played, and ensure
	    	// everything is ready to play.
	    	player.realize();
	    	// Obtain a VolumeControl to alter the player's audio output gain.
	    	volumeControl = (VolumeControl) player.getControl("VolumeControl");
	    	// MMAPI hands out controls only after realize, so this must stay after realize.
	    	// volumeControl stays null if the control is unsupported.
	    	setVolume(AzaanMIDlet.getInstance().options.getVolume());

	    	// Ensure the media clip is ready to start.
	    	player.prefetch();
	    } catch( Exception e ) {
	    	e.printStackTrace();
	    	playerLog.appendLog(e.toString()); 
	    }
	}
	/**
	 * Sets the audio output level and stores it in the settings.
	 * @param level on a 0 to 10 scale, multiplied by ten for the volume control
	 */
	public void setVolume(int level)
	{
		try
		{
			if (volumeControl != null)
			{
				// VolumeControl levels run from 0 to 100, so level is on a 0 to 10 scale: 7
				// becomes 70. The setting is saved only when a control exists, and failures are
				// ignored.
				volumeControl.setLevel(level*10);
				AzaanMIDlet.getInstance().options.setVolume(level);
			}
		}
		catch (Exception e)
		{
			
		}
		
	}
	public int getVolume()
	{
		// A level of 75 reads back as 7. Without a volume control the stored setting is returned.
		if (volumeControl == null) return AzaanMIDlet.getInstance().options.getVolume();
		return volumeControl.getLevel()/10;
	}
	/**
	 * Get player log
	 */
	public String getLog()
	{
		return playerLog.getLog();
	}
	/**
	 * Plays the audio with the current gain.
	 */
	public void play()
	{
		try {
			// only a prefetched player is started
			if (player.getState() == Player.PREFETCHED)
            {
                // Rewinds so each alarm starts from the beginning. A player that is still playing
                // is started rather than prefetched, so the call is ignored.
                player.setMediaTime(0);
                player.start();
            }			
        } catch (Exception e) {
        	playerLog.appendLog(e.toString());
        }


	}
	/**
	 * Stops the audio.
	 */
	public void stop()
	{
  		try {
  			player.stop();
        } catch (Exception e) {
        	playerLog.appendLog(e.toString());
        }		
	}
	
}
