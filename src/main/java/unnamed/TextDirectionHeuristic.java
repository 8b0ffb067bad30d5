package unnamed;

/**
 * Decides whether a run of text is right-to-left (the heuristics are in TextDirectionHeuristics;
 * BidiFormatter uses them).
 */
public interface TextDirectionHeuristic {

    boolean isRtl(CharSequence cs, int start, int count);
}
