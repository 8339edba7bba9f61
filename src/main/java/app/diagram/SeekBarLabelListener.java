package app.diagram;

import android.widget.SeekBar;
import android.widget.TextView;

/**
 * Shows the seek bar's progress as plain text in the label; touch start and stop are ignored.
 */
public final class SeekBarLabelListener implements SeekBar.OnSeekBarChangeListener {
    public final TextView label;

    public SeekBarLabelListener(TextView textView) {
        this.label = textView;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int i, boolean z) {
        this.label.setText(String.valueOf(i));
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }
}
