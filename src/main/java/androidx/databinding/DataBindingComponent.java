package androidx.databinding;

/**
 * The component interface the data-binding compiler generates for the app. The app has no
 * binding adapters that need an instance, so it is empty.
 */
public interface DataBindingComponent {
}
