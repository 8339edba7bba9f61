package com.dorvafen.screenshotflow.core.external.jgraphx.model;

import java.util.ArrayList;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/** MxGraphModel
 * Root of diagram, or structure that the diagram is arranged by.
 * To produce:
 * <mxGraphModel>
 */
@Root(name="mxGraphModel")
public class MxGraphModel {
    @Attribute
    public String rwfid;

    @ElementList(entry="mxCell")
    public ArrayList<MxCell> root = new ArrayList<>();

    /**
     * Every model starts with cell 0 and cell 1 parented to 0; other cells are added after these
     * two.
     */
    public MxGraphModel(String rwfid) {
        this.rwfid = rwfid;
        root.add(new MxCell(Integer.toString(0))); // Add <mxCell id='0'/>
        root.add(new MxCell(Integer.toString(1), "0")); // Add <mxCell id='1' parent='0'/>
    }
}
