package unnamed;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import com.rensanor.ostabase.OstaConstants;

import java.util.ArrayList;
import java.util.List;

/**
 * The debug menu's choice of the osta server: one of OstaConstants.apiBaseUrls, kept as the base
 * URL of every later call.
 */
public class DebugViewModel extends BaseViewModel2 {
    private final MutableLiveData<String> toastMessage = new MutableLiveData<>();

    public DebugViewModel(Application application) {
        super(application);
    }

    public void setBaseUrl(String baseUrl) {
        BaseApiClient.setBaseUrl(getContext(), baseUrl);
        toastMessage.setValue("Server set to " + baseUrl);
    }

    /** The position of the chosen base URL in OstaConstants.apiBaseUrls (0 when none matches). */
    public int getCurrentSelection() {
        List<String> urls = new ArrayList<>(OstaConstants.apiBaseUrls.values());
        return Math.max(0, urls.indexOf(getApiService().getBaseUrl()));
    }

    public MutableLiveData<String> getToastMessage() {
        return toastMessage;
    }
}
