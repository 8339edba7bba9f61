package app.preview;

import android.widget.CompoundButton;

import com.dorvafen.screenshotflow.common.uicomponents.FileSelectionRadioButton;

public final class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final int  kind;
    public final CompoundButton button;

    public CheckedChangeListener(CompoundButton button, int kind) {
        this.kind = kind;
        this.button = button;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The kind value decides how to treat the button: 0 updates a file selection radio button,
        // and any other value does nothing.
        switch (this.kind) {
            case 0:
                // The cast assumes the button given for kind 0 is a FileSelectionRadioButton.
                FileSelectionRadioButton.updateDescription((FileSelectionRadioButton)this.button, isChecked);
                break;
            default:
        }
    }
}
