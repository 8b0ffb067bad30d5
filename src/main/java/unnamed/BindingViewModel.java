package unnamed;

/**
 * The view model the app's main screen (NAS) sets on its binding; the layout binds no expression
 * to it.
 */
public class BindingViewModel {
}
