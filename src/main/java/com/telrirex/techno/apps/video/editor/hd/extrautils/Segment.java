/*
 * Holds a labelled span as start and end integers and reports its length as end minus start, which
 * is zero until either bound is set.
 */
package com.telrirex.techno.apps.video.editor.hd.extrautils;

public class Segment {
    private String label;
    private int offset = 0;
    private int start = 0;
    private int end = 0;

    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    /**
     * Negative if end is set below start, since nothing orders the two bounds.
     */
    public int getLength() {
        return end - start;
    }

    public void setEnd(int end) {
        this.end = end;
    }

}
