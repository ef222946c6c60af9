package android.databinding;

/**
 * The component that the data binding compiler generates for this app. Every binding adapter the
 * layouts use is static, so the component needs no adapter getters.
 */
public interface DataBindingComponent {
}
