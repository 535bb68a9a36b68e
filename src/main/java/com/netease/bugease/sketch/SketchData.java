package com.netease.bugease.sketch;

import java.util.ArrayList;
import java.util.List;

/**
 * The strokes of a sketch, brush and mosaic apart, each with the strokes undone (for redo).
 */
public class SketchData {
    public List<StrokeRecord> paintRecords = new ArrayList<StrokeRecord>();
    public List<StrokeRecord> mosaicRecords = new ArrayList<StrokeRecord>();
    public List<StrokeRecord> paintRedo = new ArrayList<StrokeRecord>();
    public List<StrokeRecord> mosaicRedo = new ArrayList<StrokeRecord>();

    public boolean undoPaint() {
        return move(paintRecords, paintRedo);
    }

    public boolean redoPaint() {
        return move(paintRedo, paintRecords);
    }

    public boolean undoMosaic() {
        return move(mosaicRecords, mosaicRedo);
    }

    public boolean redoMosaic() {
        return move(mosaicRedo, mosaicRecords);
    }

    /** Moves the last stroke of from to the end of to; false when from is empty. */
    private static boolean move(List<StrokeRecord> from, List<StrokeRecord> to) {
        if (from.isEmpty()) {
            return false;
        }
        to.add(from.remove(from.size() - 1));
        return true;
    }
}
