/*
 * Holds the save-options sheet's views; inflate builds the layout and looks up each view by id,
 * and the sheet then reads them through the final fields.
 */
package com.dorvafen.screenshotflow.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import androidx.viewbinding.ViewBinding;

import com.dorvafen.screenshotflow.R;
import com.dorvafen.screenshotflow.common.uicomponents.FileSelectionRadioButton;

/**
 * Binding of the save-options sheet (fragment_diagram_save_options_dialog): the file-type radio
 * group, the PDF and Sketch buttons the licence may switch off, and "Save as".
 */
public final class FragmentDiagramSaveOptionsDialogBinding implements ViewBinding {
    public final LinearLayout rootView;
    public final RadioGroup fileTypeSelector;
    public final FileSelectionRadioButton pdf;
    public final FileSelectionRadioButton sketch;
    public final Button saveAsBtn;

    /**
     * Stores the views as given, with no null checks.
     */
    public FragmentDiagramSaveOptionsDialogBinding(LinearLayout rootView, RadioGroup fileTypeSelector,
            FileSelectionRadioButton pdf, FileSelectionRadioButton sketch, Button saveAsBtn) {
        this.rootView = rootView;
        this.fileTypeSelector = fileTypeSelector;
        this.pdf = pdf;
        this.sketch = sketch;
        this.saveAsBtn = saveAsBtn;
    }

    /**
     * findViewById yields null for any id the layout lacks, and that null is stored as is; the
     * returned view is cast straight to LinearLayout, so it has to be one.
     */
    public static FragmentDiagramSaveOptionsDialogBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_diagram_save_options_dialog, parent, attachToParent);
        return new FragmentDiagramSaveOptionsDialogBinding((LinearLayout) root, root.findViewById(R.id.fileTypeSelector),
                root.findViewById(R.id.pdf), root.findViewById(R.id.sketch), root.findViewById(R.id.saveAsBtn));
    }

    /**
     * Narrows ViewBinding's View return type to LinearLayout, so callers get the sheet root
     * without a cast.
     */
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }
}
