/*
 * Holds an Activity and a Context for the whole process in public static fields, so any code can
 * read them through the INSTANCE getters. Each getter returns its stored reference. If the field
 * is still null, the getter throws Kotlin's uninitialized-property exception, so something must
 * assign the field before the first call.
 */
package ai.syrovio.app.security.common.helper;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;

import kotlin.jvm.internal.Intrinsics;

@SuppressLint("StaticFieldLeak")
public final class AppContextHolder {
    public static Activity mActivity;
    public static Context mcontext;
    public static final AppContextHolder INSTANCE = new AppContextHolder();

    private AppContextHolder(){
    }


    public final Activity getActivity(){
        Activity activity = mActivity;
        if (activity != null) {
            return activity;
        }
        Intrinsics.throwUninitializedPropertyAccessException("mActivity");
        throw null;
    }


    public final Context getContext() {
        Context context = mcontext;
        if (context != null) {
            return context;
        }
        Intrinsics.throwUninitializedPropertyAccessException("mcontext");
        throw null;
    }
}
