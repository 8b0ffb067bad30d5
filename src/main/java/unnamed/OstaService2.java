/*
 * Process-wide singleton that holds shared RequestData and, on start, either reports an
 * invalid-request error to the caller's listener or opens OnBoardingActivity with the data.
 * setRequestData must run before start, since start validates the static requestData. The
 * initialized flag is cleared on a failed start and set on a successful one; ServiceManager
 * receives the started flag and the listener.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.rensanor.ostabase.base.model.RequestData;
import com.rensanor.ostabase.login.activity.OnBoardingActivity;

import java.util.HashMap;

public class OstaService2 {

    private ResultCallback listener;
    public static volatile RequestData requestData;

    private static volatile OstaService2 instance;
    private static volatile boolean initialized;

    public static synchronized OstaService2 getInstanceAndStart() {
        OstaService2 instance = getInstance();
        // Marks the service as started on every call, even when the instance already existed.
        ServiceManager.getInstance().setStarted(true);
        return instance;
    }

    public static RequestData getRequestData() {
        return requestData;
    }

    public static synchronized OstaService2 getInstance() {
        try {
            // Creation happens inside a synchronized static method, so concurrent callers get the
            // same instance.
            if (instance == null) {
                LogHelper.logVerbose("Creating an instance of Osta Service...");
                instance = new OstaService2();
                LogHelper.logVerbose("Created a new instance of Osta Service.");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return instance;
    }

    public static synchronized boolean getInitialized() {
        return initialized;
    }

    public static synchronized void setInitialized(boolean initializeGlobal) {
        initialized = initializeGlobal;
    }

    public ResultCallback getListener() {
        // Falls back to ServiceManager's default listener until start stores one.
        return listener == null ? ServiceManager.getInstance().getDefaultListener() : listener;
    }

    public synchronized void setRequestData(RequestData requestData) {
        OstaService2.requestData = requestData;
    }

    public synchronized void start(Context activityContext,
                                   ResultCallback listener) {

        SessionManager.getInstance().setActive(false);
        this.listener = listener;
        // The listener argument must be non-null, because the error path calls it directly.
        if (!ValidationUtils.isValidRequest(requestData)) {
            HashMap<String, String> error = new HashMap<>();
            error.put("code", "invalid request data..");
            setInitialized(false);
            this.listener.onResult(error);

        } else {

            // activityContext must be an Activity: it is cast to one to start the onboarding
            // screen.
            Intent intent = new Intent(activityContext,
                    OnBoardingActivity.class);
            intent.putExtra("request", requestData);
            ServiceManager.getInstance().setListener(listener);
            initialized = true;
            ((Activity) activityContext).startActivity(intent);
        }


    }
}
