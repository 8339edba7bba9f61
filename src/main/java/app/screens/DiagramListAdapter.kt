/*
 * Shows a header card followed by one card per diagram id. Each bind of a diagram card loads that
 * diagram through the activity's loader and decodes its thumbnail file from disk. A bundled
 * drawable replaces the thumbnail when the diagram or the image cannot be read.
 */
package app.screens

import android.graphics.BitmapFactory
import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.diagrams.DiagramFiles
import com.dorvafen.screenshotflow.R
import com.dorvafen.screenshotflow.diagramlistscreen.MainActivity

class DiagramListAdapter(val mainActivity: MainActivity, val diagramIds: Array<String>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount(): Int {
        // One extra item is the header at position 0, so an empty id array still shows one card.
        return diagramIds.size + 1
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Every holder can be cast because onCreateViewHolder has a single view type and always
        // returns a DiagramViewHolder.
        val viewHolder = holder as DiagramViewHolder
        val titleView = viewHolder.titleView
        // The header uses a dark brand background and white text.
        if (position == 0) {
            (viewHolder.itemView as CardView).setCardBackgroundColor(
                ContextCompat.getColor(viewHolder.itemView.context, R.color.brandBlueDark)
            )
            titleView.setTextColor(Color.WHITE)
        } else {
            (viewHolder.itemView as CardView).setCardBackgroundColor(
                ContextCompat.getColor(viewHolder.itemView.context, android.R.color.white)
            )
            titleView.setTextColor(ContextCompat.getColor(viewHolder.itemView.context, R.color.brandBlueDark))

            // The first card is the header, so diagram entries are shifted by one
            val index = position - 1
            // The raw id is shown first and is replaced by the stored title only when the diagram
            // loads; null labels leave the title empty.
            titleView.text = diagramIds[index]

            val name = diagramIds[index]
            val diagram = mainActivity.diagrams.loadDiagram(name)
            if (diagram != null) {
                val labels = diagram.labels
                titleView.text = labels?.diagramTitle

                val context = viewHolder.itemView.context
                // The thumbnail is decoded again on every bind, and decodeFile returns null for a
                // missing or unreadable file, which selects the placeholder.
                val thumbnail = BitmapFactory.decodeFile(DiagramFiles.thumbnailFile(context, name).absolutePath)
                val thumbnailView = viewHolder.thumbnailView
                if (thumbnail != null) {
                    thumbnailView.setImageBitmap(thumbnail)
                } else {
                    thumbnailView.setImageResource(R.drawable.diagram_img)
                }
            } else {
                // A recycled card must not keep the previous diagram's thumbnail.
                viewHolder.thumbnailView.setImageResource(R.drawable.diagram_img)
            }
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.diagram_card_layout, viewGroup, false)
        return DiagramViewHolder(this, view)
    }
}
