/*
 * Loads the calculation methods once, on the first getInstance call, turning each line of the
 * bundled calc_options.txt into a CalcOption. get(i) then returns them by position, so a stored
 * calc option index names the resource's line at that position.
 */
package calculator;

import java.util.Vector;

import utilities.ResourceUtils;

/**
 * Singleton of the calculation methods, in the order of the bundled resource.
 */
public class CalcOptionRegistry
{
    private Vector options = new Vector();

    private static CalcOptionRegistry instance = null;

    public static synchronized CalcOptionRegistry getInstance()
    {
        if (instance == null) {
            instance = new CalcOptionRegistry();
        }
        return instance;
    }

    private CalcOptionRegistry()
    {
        Vector lines = ResourceUtils.readResourceLines("/calculator/calc_options.txt");
        for (int i = 0; i < lines.size(); i++) {
            options.addElement(new CalcOption((String) lines.elementAt(i)));
        }
    }

    public CalcOption get(int i)
    {
        // An index outside 0 to size()-1 makes elementAt throw.
        return (CalcOption) options.elementAt(i);
    }

    public int size()
    {
        return options.size();
    }
}
