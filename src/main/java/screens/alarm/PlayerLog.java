/*
 * Gathers player events and other messages into one growing string, echoing each to standard
 * output; getLog returns all text appended after the "1. " start.
 */
package screens.alarm;

import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;

public class PlayerLog implements PlayerListener
{
	public String log = "1. ";
	public PlayerLog()
	{		
	}
	public void playerUpdate(Player p, String event, Object eventData)
	{
		if (event != null && !event.equals("volumeChanged")) // volume changes are not logged
			appendLog(event+":"+eventData+"\n");
	}
	public String getLog()
	{
		return log;
	}
	public void appendLog(String text)
	{
		System.out.println(text);
		log += text;	
	}

}
