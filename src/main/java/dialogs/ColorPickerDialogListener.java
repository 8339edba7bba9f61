package dialogs;

/**
 * Receives only the positive-button choice, never a cancel.
 */
public interface ColorPickerDialogListener {
	/**
	 * Invoked when a color is selected.
	 * @param hexColor the selected color as a "#RRGGBB" string.
	 */
	void onColorSelected(String hexColor);
}
