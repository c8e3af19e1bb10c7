// Stands in for the androidx data-binding runtime, which is not served as a usable artifact here.
package androidx.databinding;

/**
 * Handed through the mappers to every binding constructor. The bindings here use no component
 * adapters, so it declares nothing.
 */
public interface DataBindingComponent {
}
