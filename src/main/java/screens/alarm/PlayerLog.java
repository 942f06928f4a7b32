package screens.alarm;

import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;

/**
 * Collects every player event except volume changes into one ever-growing string, also printed to
 * the console.
 */
public class PlayerLog implements PlayerListener
{
	public String log = "1. ";
	public PlayerLog()
	{		
	}
	public void playerUpdate(Player p, String evnt, Object evntData)
	{
		if (evnt != null && !evnt.equals("volumeChanged")) // volume changes are not logged
			appendLog(evnt+":"+evntData+"\n");
	}
	public String getLog()
	{
		return log;
	}
	public void appendLog(String i)
	{
		System.out.println(i);
		log += i;	
	}

}
