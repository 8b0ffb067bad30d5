package unnamed;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Delivers each value set through setValue only once: a value stays pending until one wrapped
 * observer takes it.
 */
public class SingleLiveEvent<T> extends MutableLiveData<T> {

    private final AtomicBoolean pending = new AtomicBoolean(false);

    @Override
    public void observe(LifecycleOwner owner, Observer<? super T> observer) {

        // Each observer is wrapped. With several observers, only the first one called after a
        // setValue gets the value, because it clears the shared flag.
        super.observe(owner, new Observer<T>() {
            @Override
            public void onChanged(T value) {
                // caso seja true, dispara o emit e atualiza a var p/ false, caso seja false não dispara emit algum
                if (pending.compareAndSet(true, false)) {
                    observer.onChanged(value);
                }
            }
        });
    }

    @Override
    public void setValue(T t) {
        // The flag must be raised before super.setValue, which notifies active observers at once.
        pending.set(true);
        super.setValue(t);
    }
}
