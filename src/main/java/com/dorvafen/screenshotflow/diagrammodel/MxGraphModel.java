/*
 * Root mxGraphModel element, tagged with rwfid and holding a list of mxCell entries. Every model
 * starts with cell "0" and cell "1", whose parent is "0"; further cells follow them.
 */
package com.dorvafen.screenshotflow.diagrammodel;

import java.util.ArrayList;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "mxGraphModel")
public class MxGraphModel {
    @Attribute
    private String rwfid;

    @ElementList(entry = "mxCell")
    ArrayList<MxCell> root = new ArrayList<MxCell>();

    public MxGraphModel(String rwfid) {
        this.rwfid = rwfid;

        // Add root elements
        root.add(new MxCell(Integer.toString(0)));
        root.add(new MxCell(Integer.toString(1), "0"));
    }
}
