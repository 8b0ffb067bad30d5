package unnamed;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

/**
 * Base of the osta fragments: keeps the host activity in {@link #activity} and {@link #context}
 * while attached.
 */
public class BaseFragment extends Fragment {
    protected Activity activity;
    protected Context context;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        activity = (Activity) context;
        this.context = context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        activity = null;
        context = null;
    }

    /** Observes data for the view; a value already held at registration belongs to an earlier view and is not handled again. */
    protected <T> void observeNewResults(LiveData<T> data, Observer<T> observer) {
        T held = data.getValue();
        boolean[] first = {true};
        data.observe(getViewLifecycleOwner(), value -> {
            boolean skip = first[0] && held != null && value == held;
            first[0] = false;
            if (!skip)
                observer.onChanged(value);
        });
    }
}
