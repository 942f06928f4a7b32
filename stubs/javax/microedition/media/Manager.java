package javax.microedition.media;

import java.io.IOException;
import java.io.InputStream;

/**
 * Stand-in for the phone's media system (shadows MicroEmulator's Manager on the test and run class
 * path). It has no sound device: WAV streams get a silent {@link WavPlayer}, and tones do nothing.
 */
public final class Manager
{
    static final String WAV = "audio/x-wav";

    private Manager()
    {
    }

    /**
     * No locator protocols: this stand-in plays only from an InputStream, so the list is empty.
     */
    public static String[] getSupportedProtocols(String contentType)
    {
        return new String[0];
    }

    /**
     * With a null protocol, all content types (those playable from an InputStream): audio/x-wav.
     * No protocol is supported, so any other protocol gives an empty list.
     */
    public static String[] getSupportedContentTypes(String protocol)
    {
        return protocol == null ? new String[] { WAV } : new String[0];
    }

    /**
     * Returns an UNREALIZED player for the WAV in stream.
     */
    public static Player createPlayer(InputStream stream, String type)
            throws IOException, MediaException
    {
        return new WavPlayer(stream);
    }

    /**
     * Does nothing, as there is no sound device.
     */
    public static void playTone(int note, int duration, int volume) throws MediaException
    {
    }
}
