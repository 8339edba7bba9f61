/*
 * A list card whose click starts a new diagram on the header row, or opens the diagram behind any
 * later row.
 */
package app.screens

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dorvafen.screenshotflow.R

/** A diagram card: the header at position 0 starts a new diagram, the others open their diagram. */
class DiagramViewHolder(val adapter: DiagramListAdapter, view: View) : RecyclerView.ViewHolder(view) {
    val titleView: TextView = view.requireViewById(R.id.diagramTitle)
    val thumbnailView: ImageView = view.requireViewById(R.id.diagramThumbnail)

    init {
        view.setOnClickListener {
            // NO_POSITION (-1) during removal does nothing; rows after the header are shifted by
            // one, so row 3 opens diagramIds[2].
            val position = bindingAdapterPosition
            if (position == 0) {
                adapter.mainActivity.handleActionClick()
            } else if (position > 0) {
                adapter.mainActivity.openDiagram(adapter.diagramIds[position - 1])
            }
        }
    }
}
