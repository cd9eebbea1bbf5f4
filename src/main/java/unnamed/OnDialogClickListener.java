package unnamed;

/**
 * Told when the user acts on a dialog.
 */
public interface OnDialogClickListener {
    void onClick();
}
