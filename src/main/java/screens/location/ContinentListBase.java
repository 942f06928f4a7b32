/*
 * Menu list filled at construction with every name in Country.continentNames, in array order. Each
 * row index therefore equals its continent index.
 */
package screens.location;

import location.Country;

import screens.BaseMenuScreen;

public abstract class ContinentListBase
  extends BaseMenuScreen
{
  public ContinentListBase(String title)
  {
    super(title);
    loadContinents();
  }

  public void loadContinents()
  {
    for (int i = 0; i < Country.continentNames.length; i++)
      super.append(Country.continentNames[i], null);
  }
}
