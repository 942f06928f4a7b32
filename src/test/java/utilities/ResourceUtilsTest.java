package utilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

import midlet.AppHarness;

public class ResourceUtilsTest
{
    @BeforeClass
    public static void startApp() throws Exception
    {
        AppHarness.start();
    }

    // A block is its trimmed lines up to the first blank line; an empty text has none.
    @Test
    public void parseBlockStopsAtTheFirstBlankLine()
    {
        assertEquals(new Vector(Arrays.asList("a", "b")), ResourceUtils.parseBlock("a\nb"));
        assertEquals(new Vector(Arrays.asList("a")), ResourceUtils.parseBlock("a\n\nb"));
        assertEquals(new Vector(Arrays.asList("Bath|51.38|-2.36", "York")),
                ResourceUtils.parseBlock(" Bath|51.38|-2.36 \r\n\tYork\n"));
        assertEquals(new Vector(), ResourceUtils.parseBlock(""));
    }

    // A help id gives its text from the help file, an unknown id the id itself.
    @Test
    public void lookupHelpFallsBackToTheId()
    {
        assertTrue(ResourceUtils.lookupHelp("About").startsWith("Azaan is a prayer time alarm clock"));
        assertEquals("No such topic", ResourceUtils.lookupHelp("No such topic"));
    }
}
