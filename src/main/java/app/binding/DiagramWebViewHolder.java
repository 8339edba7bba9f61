/*
 * Binds the diagram screen's layout to its views. inflate builds the view tree and looks up the
 * WebView, progress bar and refresh button, and the constructor finds the fullscreen button
 * itself. getRoot returns the root for the caller to show.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.dorvafen.screenshotflow.R;
import com.dorvafen.screenshotflow.common.uicomponents.DiagramWebView;

/**
 * Binding of the diagram screen's layout (activity_diagram): the diagram WebView, its progress bar
 * and the refresh button.
 */
public final class DiagramWebViewHolder {
    public final LinearLayout rootView;
    public final DiagramWebView webView;
    public final ProgressBar progressBar;
    public final View refreshButton;
    public final View fullscreenButton;

    public DiagramWebViewHolder(LinearLayout rootView, DiagramWebView webView, ProgressBar progressBar, View refreshButton) {
        this.rootView = rootView;
        this.webView = webView;
        this.progressBar = progressBar;
        this.refreshButton = refreshButton;
        // Looked up under the root, so it is null when the layout has no view with that id.
        this.fullscreenButton = rootView.findViewById(R.id.fullscreenButton);
    }

    public static DiagramWebViewHolder inflate(LayoutInflater inflater) {
        // With no parent given, the root gets no layout params from its XML; whatever attaches it
        // supplies them.
        View root = inflater.inflate(R.layout.activity_diagram, null, false);
        return new DiagramWebViewHolder((LinearLayout) root, root.findViewById(R.id.webView),
                root.findViewById(R.id.progressBar), root.findViewById(R.id.refreshButton));
    }

    public View getRoot() {
        return rootView;
    }
}
