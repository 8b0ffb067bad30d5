/*
 * Builds an Android menu through a MenuInflater and handles item selections, reporting a boolean
 * for each.
 */
package unnamed;

import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

public interface MenuProvider {

   public void onCreateMenu(Menu menu, MenuInflater inflater);


   boolean onMenuItemSelected(MenuItem menuItem);

}
