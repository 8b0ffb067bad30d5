package unnamed;

import java.util.ArrayList;

/**
 * The ids of rules whose detections the security SDK handles itself and does not save.
 */
public class RuleHandler extends ArrayList<Integer> {
}
