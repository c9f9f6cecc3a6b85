/*
 * Holds one WidgetConfigDialog, fixed at construction in a final field.
 */
package app.viewmodel;

public final class ComponentHolder {
    public final WidgetConfigDialog dialog;

    public ComponentHolder(WidgetConfigDialog dialog) {
        this.dialog = dialog;
    }
}
