package unnamed;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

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
}
