/*
 * Receives the result of a selection dialog for a SelectionPicker. It stores the chosen indices on
 * the picker and maps them to label strings. It then saves the joined text, refreshes the summary
 * view when shown, and posts a SelectionRunnable event carrying the result.
 */
package ui.items;

import android.widget.TextView;

import dialogs.SelectionCallback;
import dialogs.SelectionDialog;

import events.EventDispatcher;

import common.SelectionRunnable;

public final class SelectionListener implements SelectionCallback {
    public final SelectionPicker owner;
    public final TextView summary;

    public SelectionListener(SelectionPicker picker, TextView summary) {
        this.owner = picker;
        this.summary = summary;

    }

    @Override
    public final void onSelectionDone(SelectionDialog dialog) {
        // Indices are read from the dialog only when a multi-choice callback is set.
        // Without one the selection is empty.
        Integer[] selections = (dialog.builder.multiChoiceCallback != null)
                ? (Integer[]) dialog.selectedItems.toArray(new Integer[dialog.selectedItems.size()])
                : new Integer[0];

        // The indices are stored on the owner before the loop, which reads them back to look up
        // each label in the owner's label list.
        this.owner.selectedIndices = selections;
        String[] texts = new String[selections.length];

        for (int i = 0; i < texts.length; i++) {
            int index = this.owner.selectedIndices[i];
            texts[i] = (String) this.owner.labels.get(index);
        }


        String theSelection = SelectionPicker.joinLabels(texts);
        this.owner.saveValue(dialog.getContext(), theSelection);
        // The summary view is optional; it is updated only when it exists and the picker shows
        // summaries.
        if (this.summary != null && this.owner.showSummary) {
            this.summary.setText(this.owner.getSummary());
        }
        // The event carries the joined text, the individual labels and the indices, so a listener
        // does not need to read them back from the picker.
        EventDispatcher.getDefault().post(new SelectionRunnable(this.owner, theSelection, texts, this.owner.selectedIndices, 4));
    }
}
