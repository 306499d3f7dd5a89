package androidx.databinding;

/**
 * Stand-in for the interface the data-binding compiler generates per app. The app has no binding
 * adapters that need instances, so it is empty (the runtime only passes it around).
 */
public interface DataBindingComponent {
}
