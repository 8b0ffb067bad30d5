package unnamed;

import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;

/**
 * Reads the text of /proc/cpuinfo into CpuDetails: blocks are separated by blank lines, each line is
 * "key : value"; a block that starts with a "processor" line describes one processor, any other
 * block holds properties common to all.
 */
final class CpuInfoParser {

    private CpuInfoParser() {
    }

    static CpuDetails parse(String contents) {
        List<Pair<String, String>> common = new ArrayList<>();
        List<List<Pair<String, String>>> perProcessor = new ArrayList<>();
        List<Pair<String, String>> block = null;
        for (String line : contents.split("\n")) {
            int colon = line.indexOf(':');
            if (line.trim().isEmpty() || colon < 0) {
                block = null;
                continue;
            }
            Pair<String, String> prop = new Pair<>(line.substring(0, colon).trim(), line.substring(colon + 1).trim());
            if (block == null) {
                if (prop.getFirst().equals("processor")) {
                    block = new ArrayList<>();
                    perProcessor.add(block);
                } else {
                    block = common;
                }
            }
            block.add(prop);
        }
        return new CpuDetails(common, perProcessor);
    }
}
