/*
 * Positions pack two floats into one long: a high-order and a low-order coordinate. build walks
 * the closed point list edge by edge from the point with the smallest high-order coordinate. Edges
 * ending before the largest one are tested against the forward chain, and later edges against the
 * backward chain. A point whose segment towards the current bound crosses a non-adjacent chain
 * edge starts or extends a SpanRun. A second pass removes each run's points and inserts a
 * SegmentMarker at a computed intersection, except when the run's start and end have nearly equal
 * high-order coordinates.
 */
package layout;

import java.util.ArrayList;
import font.subset.Line;
import font.subset.ListUtil;
import font.subset.MathUtil;
import font.subset.Segment;
import font.subset.Util;

/**
 * Finds runs of consecutive edges of a point list that cross other edges and
 * replaces each run with a single intersection point.
 */
public final class SpanBuilder {
    /**
     * List of points representing the path.
     */
    public PointList points;

    /**
     * Index of the point with the smallest high-order coordinate.
     */
    public int minIndex;

    /**
     * Index of the point with the largest high-order coordinate.
     */
    public int maxIndex;

    /**
     * Total number of points in the list.
     */
    public int pointCount;

    /**
     * Edges from minIndex forward to maxIndex and from maxIndex forward around to minIndex; see
     * buildSegments.
     */
    public Segment[] forwardSegments;
    public Segment[] backwardSegments;

    /**
     * True until the walk reaches maxIndex; it selects which chain and which bound edges are
     * tested against.
     */
    public boolean ascending;

    public SpanRun currentRun;

    public ArrayList runs;

    public Line startBound;
    public Line endBound;

    public static void build(PointList points) {
        // Fewer than four points leave the list unchanged.
        if(points == null || points.items.size() < 4) {
            return;
        }

        SpanBuilder spansBuilder = new SpanBuilder();

        spansBuilder.points = points;
        // Normalized before any index is taken, since all indices below refer to the normalized
        // list.
        spansBuilder.points.normalize();

        float min = Float.MAX_VALUE;
        int minIndex = 0;
        for(int i = 0; i < spansBuilder.points.items.size(); i++) {
            long position = spansBuilder.points.get(i).position;
            // Written this way so that NaN values are taken as well.
            if(!(Util.highFloat(position) >= min)) {
                min = Util.highFloat(position);
                minIndex = i;
            }
        }
        spansBuilder.minIndex = minIndex;

        float max = -Float.MAX_VALUE;
        int maxIndex = 0;
        for(int i = 0; i < spansBuilder.points.items.size(); i++) {
            long position = spansBuilder.points.get(i).position;
            // Ties keep the earliest index, here and in the minimum search, because only a
            // strictly larger value (or NaN) replaces the current one.
            if(!(Util.highFloat(position) <= max)) {
                max = Util.highFloat(position);
                maxIndex = i;
            }
        }
        spansBuilder.maxIndex = maxIndex;
        spansBuilder.pointCount = spansBuilder.points.items.size();

        spansBuilder.forwardSegments = spansBuilder.buildSegments(
                spansBuilder.minIndex, spansBuilder.maxIndex);
        spansBuilder.backwardSegments = spansBuilder.buildSegments(
                spansBuilder.maxIndex, spansBuilder.minIndex);
        spansBuilder.ascending = true;
        spansBuilder.currentRun = null;
        spansBuilder.runs = new ArrayList();

        long angle = spansBuilder.points.get(spansBuilder.points.firstIndex()).position;

        // Point with the largest low-order coordinate.
        float maxLow = -Float.MAX_VALUE;
        int index = 0;
        for(int i = 0; i < spansBuilder.points.items.size(); i++) {
            int low = (int) spansBuilder.points.get(i).position;
            // The low 32 bits are read as a float.
            if(!(Float.intBitsToFloat(low) <= maxLow)) {
                maxLow = Float.intBitsToFloat(low);
                index = i;
            }
        }

        long firstAngle = spansBuilder.points.get(index).position;

        spansBuilder.startBound = Line.through(angle, false);
        spansBuilder.endBound = Line.through(firstAngle, false);

        outer:
        for(int i = 0; i < spansBuilder.pointCount - 1; i++)  {
            int pointIndex = spansBuilder.minIndex + i;
            int point1Index = spansBuilder.points.wrap(pointIndex);
            int point2Index = spansBuilder.points.wrap(point1Index + 1);
            
            long point1Angle = spansBuilder.points.get(point1Index).position;
            long point2Angle = spansBuilder.points.get(point2Index).position;
            
            // Reaching maxIndex closes any open run at this point and switches to the backward
            // chain and endBound for the remaining edges.
            if(point2Index == spansBuilder.maxIndex) {
                if(spansBuilder.currentRun != null) {
                    spansBuilder.currentRun.end = point2Angle;
                    ListUtil.add(spansBuilder.runs, spansBuilder.currentRun);
                }
                spansBuilder.currentRun = null;
                spansBuilder.ascending = false;
            } else {
                boolean isLastPoint = i == spansBuilder.pointCount - 2;

                int startIndex = spansBuilder.ascending ?
                        spansBuilder.minIndex : spansBuilder.maxIndex;
                // segmentCount is the chain index of the edge after point2, so skipping j =
                // segmentCount - 1 and j = segmentCount skips both edges touching point2. Example:
                // ascending with minIndex 0 and point2 at 3, countSteps gives 2 and segmentCount
                // is 3, so segments[2] (2→3) and segments[3] (3→4) are skipped.
                int segmentCount = spansBuilder.countSteps(startIndex, point2Index) + 1;

                Segment[] segments = spansBuilder.ascending ?
                        spansBuilder.forwardSegments : spansBuilder.backwardSegments;

                Line bounds = spansBuilder.ascending ?
                        spansBuilder.startBound : spansBuilder.endBound;

                Line segmentBounds = Line.through(point2Angle, true);

                long[] intersection = {0};

                boolean intersects = Line.intersect(bounds, segmentBounds, intersection, true);

                if(intersects) {
                    // Segment from point2 to where its line meets the bound; a hit on any other
                    // chain edge makes point2 part of a run.
                    Segment segment = new Segment(point2Angle, intersection[0]);
                    long[] intersection2 = {0};

                    for(int j = 0; j < segments.length; j++) {
                        if(j == segmentCount - 1 || j == segmentCount) {
                            continue;
                        }

                        if(Segment.intersects(segments[j], segment, intersection2, true)) {
                            if(spansBuilder.currentRun == null) {
                                spansBuilder.currentRun = new SpanRun();
                                SpanRun run = spansBuilder.currentRun;
                                run.start = point1Angle;
                                run.first = point2Angle;
                                run.last = point2Angle;
                                run.end = 0L;
                                run.index = point1Index;
                                // index records point1, so the removal pass starts just after the
                                // run's start.
                                run.count++;
                                run.ascending = spansBuilder.ascending;

                                // On the walk's last edge no later edge will close the run, so its
                                // end is taken from the point after point2.
                                if (isLastPoint) {
                                    point2Index = spansBuilder.points.wrap(point2Index + 1);
                                    run.end = spansBuilder.points.get(point2Index).position;
                                    ListUtil.add(spansBuilder.runs, run);
                                    spansBuilder.currentRun = null;
                                }

                                continue outer;
                            }
                            spansBuilder.currentRun.last = point2Angle;
                            spansBuilder.currentRun.count++;

                            if(isLastPoint) {
                                point2Index = spansBuilder.points.wrap(point2Index + 1);
                                spansBuilder.currentRun.end = spansBuilder.points.get(point2Index).position;
                                ListUtil.add(spansBuilder.runs, spansBuilder.currentRun);
                                spansBuilder.currentRun = null;
                            }
                            continue outer;
                        }
                    }
                }
                // With no crossing here, the open run ends at point2.
                if(spansBuilder.currentRun != null) {
                    spansBuilder.currentRun.end = point2Angle;
                    ListUtil.add(spansBuilder.runs, spansBuilder.currentRun);
                    spansBuilder.currentRun = null;
                }
            }
        }
        ArrayList added = new ArrayList();

        for(Object obj : spansBuilder.runs) {
            SpanRun run = (SpanRun)obj;

            // Indices were recorded before any removal, so each earlier run at a lower index
            // shifts this one back by its count - 1. Example: a run that removed 3 points and
            // inserted one marker has count 3 and shifts later indices by 2.
            for(Object addedObj : added) {
                SpanRun addedRun = (SpanRun)addedObj;
                if(addedRun.index < run.index) {
                    run.index -= addedRun.count - 1;
                }
            }

            int indexAtPosition = run.index + 1;
            indexAtPosition = spansBuilder.points.wrap(indexAtPosition);

            for(int i = 0; i < run.count; i++) {
                // Removing at the same index again and again takes count consecutive points,
                // because later points shift down each time.
                spansBuilder.points.removeAt(indexAtPosition);
            }

            // With no marker inserted, count is raised by one so that the shift above still equals
            // the full number of removed points.
            if(MathUtil.nearlyEqual(Util.highFloat(run.start),
                    Util.highFloat(run.end))) {
                run.count++;
                ListUtil.add(added, run);
                continue;
            }

            // bool is true when start's low coordinate is smaller and the run ascends, or when it
            // is not smaller and the run descends. It picks which end and which recorded point
            // build the two lines.
            boolean bool = false;
            if(Float.intBitsToFloat((int) run.start) < Float.intBitsToFloat((int)
                    run.end)) {

                if(run.ascending) {
                    bool = true;
                }
            } else {
                bool = !run.ascending;
            }

            Line p1 = Line.through(bool ? run.start : run.end, true);
            Line p2 = new Line(bool ? run.last : run.first,
                    bool ? run.end : run.start);

            long[] time = {0};

            Line.intersect(p1, p2, time, false);

            // The marker at the computed intersection takes the place of the removed points.
            SegmentMarker marker = new SegmentMarker(time[0], 0);
            spansBuilder.points.insert(indexAtPosition, marker);

            ListUtil.add(added, run);
        }
    }

    /**
     * Counts the indices strictly between startIndex and endIndex, moving forward with
     * wrap-around. Example: with six points, countSteps(1, 4) visits 2 and 3 and returns 2, and
     * countSteps(4, 1) visits 5 and 0 and returns 2. endIndex must be a valid wrapped index, or
     * the loop never ends.
     */
    public final int countSteps(int startIndex, int endIndex) {
        int currentIndex = points.wrap(startIndex + 1);
        int count = 0;
        while(currentIndex != endIndex) {
            count++;
            currentIndex++;
            currentIndex = points.wrap(currentIndex);
        }
        return count;
    }

    public final Segment[] buildSegments(int start, int end) {
        // One more than the step count, so buildSegments(1, 4) yields the edges 1→2, 2→3 and 3→4.
        int length = countSteps(start, end) + 1;

        Segment[] segments = new Segment[length];
        for(int i = 0; i < length; i++) {
            int index = start + i;
            int from = points.wrap(index);
            int to = points.wrap(index + 1);

            long angle1 = points.get(from).position;
            long angle2 = points.get(to).position;

            segments[i] = new Segment(angle1, angle2);
        }
        return segments;
    }
}
