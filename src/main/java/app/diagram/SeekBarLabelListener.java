/*
 * Shows a seek bar's progress in a text label as a decimal number, for example progress 42 becomes
 * "42"; touch start and stop are ignored.
 */
package app.diagram;

import android.widget.SeekBar;
import android.widget.TextView;

public final class SeekBarLabelListener implements SeekBar.OnSeekBarChangeListener {
    public final TextView label;

    public SeekBarLabelListener(TextView label) {
        this.label = label;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Updates on every change, whether or not fromUser is set, so programmatic progress
        // changes are shown too.
        this.label.setText(String.valueOf(progress));
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }
}
