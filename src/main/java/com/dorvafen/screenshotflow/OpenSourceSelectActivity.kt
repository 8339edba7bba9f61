/*
 * Shows the licence names from a string array as a simple list; clicks go to
 * OpenSourceItemClickListener.
 */
package com.dorvafen.screenshotflow

import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.appcompat.app.AppCompatActivity
import app.auth.OpenSourceItemClickListener

/** Lists the open-source licences: the draw.io viewer's, then those of the other libraries. */
class OpenSourceSelectActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_open_source_select)
        val list = requireViewById<ListView>(R.id.openSourceList)
        // One row per array item, in order, so the click listener's row position indexes that same
        // array.
        list.adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, resources.getStringArray(R.array.open_source_items))
        list.onItemClickListener = OpenSourceItemClickListener(this)
    }
}
