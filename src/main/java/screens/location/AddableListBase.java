/*
 * Base for menu lists whose subclass supplies the items through buildItems, run once from the
 * constructor. It routes the select command to the subclass's onSelect.
 */
package screens.location;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;

import screens.BaseMenuScreen;

public abstract class AddableListBase
  extends BaseMenuScreen
{
  public static Command addItemCommand = new Command("Add", Command.ITEM, 11);

  public AddableListBase(String title)
  {
    super(title);
    initialize();
  }

  public void onCommand(Command cmd, Displayable s)
  {
    if (cmd == BaseMenuScreen.selectCommand)
      onSelect();
  }

  public void initialize()
  {
    buildItems();
  }

  public abstract void buildItems();

  public abstract void onSelect();
}
