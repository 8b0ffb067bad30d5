/*
 * Keeps one lazily created PopupManager that builds a PopupHelper for an activity and view,
 * initialises it and shows it.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

public class PopupManager {
    private PopupHelper popup;
    private static PopupManager instance;

    public static PopupManager getInstance(){
        if(instance == null){
            instance = new PopupManager();
        }
        return instance;
    }


    public void dismiss(){
        if(popup != null){
            popup.dismiss();
            // Clearing the shared instance makes the next getInstance() build a new manager. If no
            // popup was ever shown, dismiss changes nothing.
            instance = null;
        }
    }

    public void show(Activity act , View view, PopupConfig config){
         popup = new PopupHelper(act,view,config);
         popup.init();
         popup.showPopup(act.getApplicationContext());
    }
}
