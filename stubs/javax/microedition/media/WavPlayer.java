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
 * MIDP player states and sends the player events, but makes no sound: playback ends on a timer
 * after the media's duration.
 */
class WavPlayer implements Player
{
    private final long duration; // microseconds
    private final Vector<PlayerListener> listeners = new Vector<PlayerListener>();
    private int state = UNREALIZED;
    private long mediaTime = 0; // microseconds, when not STARTED: the position; when STARTED: where it started
    private long startedAt; // System.nanoTime() at start
    private int loopCount = 1;
    private int loopsLeft;
    private Volume volume = null;
    private Timer timer = null;
    private TimerTask endTask = null;

    /**
     * Reads the RIFF header up to the data chunk, then closes the stream.
     */
    WavPlayer(InputStream stream) throws IOException, MediaException
    {
        DataInputStream in = new DataInputStream(stream);
        try
        {
            if (!"RIFF".equals(readId(in)))
            {
                throw new MediaException("not a RIFF stream");
            }
            readInt(in);
            if (!"WAVE".equals(readId(in)))
            {
                throw new MediaException("not a WAVE stream");
            }
            long byteRate = 0;
            while (true)
            {
                String id = readId(in);
                long size = readInt(in) & 0xFFFFFFFFL;
                if (id.equals("data"))
                {
                    if (byteRate <= 0)
                    {
                        throw new MediaException("no fmt chunk before data");
                    }
                    duration = size * 1000000L / byteRate;
                    break;
                }
                long skip = size + (size & 1);
                if (id.equals("fmt "))
                {
                    if (size < 16)
                    {
                        throw new MediaException("fmt chunk too short");
                    }
                    in.readFully(new byte[8]); // format, channels, sample rate
                    byteRate = readInt(in) & 0xFFFFFFFFL;
                    skip -= 12;
                }
                while (skip > 0)
                {
                    int n = in.skipBytes((int) Math.min(skip, Integer.MAX_VALUE));
                    if (n <= 0)
                    {
                        in.readByte(); // throws EOFException at the end
                        n = 1;
                    }
                    skip -= n;
                }
            }
        }
        finally
        {
            in.close();
        }
    }

    private static String readId(DataInputStream in) throws IOException
    {
        byte[] b = new byte[4];
        in.readFully(b);
        return new String(b, "ISO-8859-1");
    }

    /** Reads a little-endian 32-bit int. */
    private static int readInt(DataInputStream in) throws IOException
    {
        int b0 = in.readUnsignedByte();
        int b1 = in.readUnsignedByte();
        int b2 = in.readUnsignedByte();
        int b3 = in.readUnsignedByte();
        return b0 | (b1 << 8) | (b2 << 16) | (b3 << 24);
    }

    private void checkNotClosed()
    {
        if (state == CLOSED)
        {
            throw new IllegalStateException("player is closed");
        }
    }

    private void fire(String event, Object data)
    {
        for (PlayerListener listener : new Vector<PlayerListener>(listeners))
        {
            listener.playerUpdate(this, event, data);
        }
    }

    public synchronized void realize() throws MediaException
    {
        checkNotClosed();
        if (state == UNREALIZED)
        {
            volume = new Volume();
            state = REALIZED;
        }
    }

    public synchronized void prefetch() throws MediaException
    {
        realize();
        if (state == REALIZED)
        {
            state = PREFETCHED;
        }
    }

    public synchronized void start() throws MediaException
    {
        prefetch();
        if (state == STARTED)
        {
            return;
        }
        if (mediaTime >= duration)
        {
            mediaTime = 0;
        }
        loopsLeft = loopCount;
        state = STARTED;
        scheduleEnd();
        fire(PlayerListener.STARTED, Long.valueOf(mediaTime));
    }

    private void scheduleEnd()
    {
        if (timer == null)
        {
            timer = new Timer("WavPlayer", true);
        }
        startedAt = System.nanoTime();
        final TimerTask task = new TimerTask()
        {
            public void run()
            {
                endReached(this);
            }
        };
        endTask = task;
        timer.schedule(task, (duration - mediaTime) / 1000);
    }

    private void cancelEnd()
    {
        if (endTask != null)
        {
            endTask.cancel();
            endTask = null;
        }
    }

    private synchronized void endReached(TimerTask task)
    {
        if (task != endTask || state != STARTED)
        {
            return; // stopped, moved or closed meanwhile
        }
        endTask = null;
        mediaTime = duration;
        if (loopsLeft > 1 || loopsLeft == -1)
        {
            if (loopsLeft > 1)
            {
                loopsLeft--;
            }
            fire(PlayerListener.END_OF_MEDIA, Long.valueOf(duration));
            if (state == STARTED && endTask == null)
            {
                mediaTime = 0;
                scheduleEnd();
            }
            return;
        }
        state = PREFETCHED;
        fire(PlayerListener.END_OF_MEDIA, Long.valueOf(duration));
    }

    public synchronized void stop() throws MediaException
    {
        checkNotClosed();
        if (state != STARTED)
        {
            return;
        }
        mediaTime = getMediaTime();
        cancelEnd();
        state = PREFETCHED;
        fire(PlayerListener.STOPPED, Long.valueOf(mediaTime));
    }

    public synchronized void deallocate()
    {
        checkNotClosed();
        if (state == STARTED)
        {
            try
            {
                stop();
            }
            catch (MediaException e)
            {
                // stop throws none here
            }
        }
        if (state == PREFETCHED)
        {
            state = REALIZED;
        }
    }

    public synchronized void close()
    {
        if (state == CLOSED)
        {
            return;
        }
        cancelEnd();
        if (timer != null)
        {
            timer.cancel();
            timer = null;
        }
        state = CLOSED;
        fire(PlayerListener.CLOSED, null);
        listeners.removeAllElements();
    }

    public synchronized long setMediaTime(long now) throws MediaException
    {
        checkNotClosed();
        if (state == UNREALIZED)
        {
            throw new IllegalStateException("player is unrealized");
        }
        mediaTime = Math.max(0, Math.min(now, duration));
        if (state == STARTED)
        {
            cancelEnd();
            scheduleEnd();
        }
        return mediaTime;
    }

    public synchronized long getMediaTime()
    {
        checkNotClosed();
        if (state != STARTED)
        {
            return mediaTime;
        }
        long t = mediaTime + (System.nanoTime() - startedAt) / 1000;
        return Math.min(t, duration);
    }

    public synchronized int getState()
    {
        return state;
    }

    public synchronized long getDuration()
    {
        checkNotClosed();
        return duration;
    }

    public synchronized String getContentType()
    {
        checkNotClosed();
        if (state == UNREALIZED)
        {
            throw new IllegalStateException("player is unrealized");
        }
        return Manager.WAV;
    }

    public synchronized void setLoopCount(int count)
    {
        checkNotClosed();
        if (state == STARTED)
        {
            throw new IllegalStateException("player is started");
        }
        if (count == 0 || count < -1)
        {
            throw new IllegalArgumentException("bad loop count: " + count);
        }
        loopCount = count;
    }

    public synchronized void addPlayerListener(PlayerListener listener)
    {
        checkNotClosed();
        if (listener != null && !listeners.contains(listener))
        {
            listeners.addElement(listener);
        }
    }

    public synchronized void removePlayerListener(PlayerListener listener)
    {
        checkNotClosed();
        listeners.removeElement(listener);
    }

    /**
     * The volume control, or an empty list before realize.
     */
    public synchronized Control[] getControls()
    {
        checkNotClosed();
        return volume == null ? new Control[0] : new Control[] { volume };
    }

    /**
     * The volume control by short or full name; null before realize and for other names.
     */
    public synchronized Control getControl(String type)
    {
        if (type == null)
        {
            throw new IllegalArgumentException("type is null");
        }
        checkNotClosed();
        if (type.equals("VolumeControl")
                || type.equals("javax.microedition.media.control.VolumeControl"))
        {
            return volume;
        }
        return null;
    }

    /**
     * Holds a level of 0 to 100 and a mute flag, and tells the listeners of each change.
     */
    private class Volume implements VolumeControl
    {
        private int level = 100;
        private boolean muted = false;

        public int setLevel(int newLevel)
        {
            synchronized (WavPlayer.this)
            {
                newLevel = Math.max(0, Math.min(newLevel, 100));
                if (newLevel != level)
                {
                    level = newLevel;
                    fire(PlayerListener.VOLUME_CHANGED, this);
                }
                return level;
            }
        }

        public int getLevel()
        {
            synchronized (WavPlayer.this)
            {
                return level;
            }
        }

        public void setMute(boolean mute)
        {
            synchronized (WavPlayer.this)
            {
                if (mute != muted)
                {
                    muted = mute;
                    fire(PlayerListener.VOLUME_CHANGED, this);
                }
            }
        }

        public boolean isMuted()
        {
            synchronized (WavPlayer.this)
            {
                return muted;
            }
        }
    }
}
