/*
 * Lazily created singleton that shows one AnimationDialog at a time and records that it was shown.
 * showDialog replaces the held dialog, and dismissDialog dismisses it and drops the singleton, so
 * the next getInstance builds a new manager.
 */
package unnamed;

import android.app.Activity;

public class DialogManager3
{
    private static DialogManager3 instance ;
    private AnimationDialog dialog;
    private Boolean dialogShowing = false;

    private DialogManager3()
    {
    }

    public static DialogManager3 getInstance()
    {
        if (instance == null)
            instance = new DialogManager3();

        return instance;
    }

    public void dismissDialog()
    {
        if (dialog != null)
        {
            dialog.dismiss();
            instance = null ;
            dialogShowing = false;
        }
    }

    public void showDialog(int dialogType, Activity mContext, int icon, String title, String message, String buttonText, DialogClickListener dialogClickListener)
    {
        dialog = new AnimationDialog(mContext,dialogClickListener);

        // Type 0 treats icon as a static icon; any other type treats it as an animation.
        if (dialogType == 0)
        {
            dialog.setIconResource(icon) ;
        }
        else
            {
                dialog.setAnimationResource(icon);
        }
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setButtonText(buttonText);

        if (!mContext.isFinishing()) {
            dialog.show();
        }

        // Set even when the finishing activity skipped show().
        dialogShowing = true;

    }

    public Boolean getDialogShowing()
    {
        return dialogShowing;
    }

}
