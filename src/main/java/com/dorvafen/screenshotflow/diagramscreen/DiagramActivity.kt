package com.dorvafen.screenshotflow.diagramscreen

import androidx.appcompat.app.AppCompatActivity

/**
 * PLACEHOLDER for the diagram screen (job J5, written by its own issue): only the class, which
 * GDriveService's notification opens with the "diagram_id" extra. The diagram screen replaces
 * this file.
 */
class DiagramActivity : AppCompatActivity()
