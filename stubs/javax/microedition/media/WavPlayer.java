package javax.microedition.media;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import javax.microedition.media.control.VolumeControl;

/**
 * Stand-in for the phone's WAV player, made by the stand-in {@link Manager}. It goes through the
 * MIDP player states and tells its listeners of start, stop and end of media, but makes no sound:
 * playback ends on a timer after the clip's length.
 */
class WavPlayer implements Player
{
    private final long duration; // microseconds
    private final Vector<PlayerListener> listeners = new Vector<PlayerListener>();
    private final Timer timer = new Timer("WavPlayer", true);
    private int state = UNREALIZED;
    private long startedAt; // System.currentTimeMillis() at start
    private TimerTask endTask = null;
    private final Volume volume = new Volume();

    /**
     * Reads the 44-byte header of a plain PCM WAV: the byte rate at 28, the data size at 40.
     */
    WavPlayer(InputStream stream) throws IOException
    {
        byte[] header = new byte[44];
        new DataInputStream(stream).readFully(header);
        stream.close();
        duration = littleEndian(header, 40) * 1000000L / littleEndian(header, 28);
    }

    private static long littleEndian(byte[] b, int at)
    {
        return (b[at] & 0xFF) | (b[at + 1] & 0xFF) << 8 | (b[at + 2] & 0xFF) << 16
                | (long) (b[at + 3] & 0xFF) << 24;
    }

    private void fire(String event, Object data)
    {
        for (PlayerListener listener : listeners)
        {
            listener.playerUpdate(this, event, data);
        }
    }

    public synchronized void realize()
    {
        if (state == UNREALIZED)
        {
            state = REALIZED;
        }
    }

    public synchronized void prefetch()
    {
        realize();
        if (state == REALIZED)
        {
            state = PREFETCHED;
        }
    }

    /**
     * Plays from the beginning until the clip's length has passed.
     */
    public synchronized void start()
    {
        prefetch();
        if (state == STARTED)
        {
            return;
        }
        state = STARTED;
        startedAt = System.currentTimeMillis();
        endTask = new TimerTask()
        {
            public void run()
            {
                endReached(this);
            }
        };
        timer.schedule(endTask, duration / 1000);
        fire(PlayerListener.STARTED, Long.valueOf(0));
    }

    private synchronized void endReached(TimerTask task)
    {
        if (task == endTask)
        {
            endTask = null;
            state = PREFETCHED;
            fire(PlayerListener.END_OF_MEDIA, Long.valueOf(duration));
        }
    }

    public synchronized void stop()
    {
        if (state == STARTED)
        {
            endTask.cancel();
            endTask = null;
            state = PREFETCHED;
            long played = (System.currentTimeMillis() - startedAt) * 1000;
            fire(PlayerListener.STOPPED, Long.valueOf(played));
        }
    }

    public void deallocate()
    {
    }

    public void close()
    {
    }

    /** Each start plays from the beginning, so the position is always 0 here. */
    public long setMediaTime(long now)
    {
        return 0;
    }

    public long getMediaTime()
    {
        return TIME_UNKNOWN;
    }

    public synchronized int getState()
    {
        return state;
    }

    public long getDuration()
    {
        return duration;
    }

    public String getContentType()
    {
        return Manager.WAV;
    }

    public void setLoopCount(int count)
    {
    }

    public void addPlayerListener(PlayerListener listener)
    {
        listeners.addElement(listener);
    }

    public void removePlayerListener(PlayerListener listener)
    {
    }

    public Control[] getControls()
    {
        return new Control[] { volume };
    }

    public Control getControl(String type)
    {
        return type.equals("VolumeControl") ? volume : null;
    }

    /**
     * Holds a level of 0 to 100.
     */
    private static class Volume implements VolumeControl
    {
        private int level = 100;

        public int setLevel(int newLevel)
        {
            level = newLevel;
            return level;
        }

        public int getLevel()
        {
            return level;
        }

        public void setMute(boolean mute)
        {
        }

        public boolean isMuted()
        {
            return false;
        }
    }
}
