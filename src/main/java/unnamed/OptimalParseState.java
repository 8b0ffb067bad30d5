/*
 * Immutable state for a cost-based encoder. Each state holds a chain of emitted symbols, a current
 * mode, a count of pending bytes not yet emitted and a running bit cost. Every operation returns a
 * new state: advance adds one byte to the pending run, flush turns that run into a binary-shift
 * symbol, and transitionTo and withMatch append coded values. isCheaperThan lets states be
 * compared. encode flushes, walks the chain back through getPrevious, restores the original order
 * and appends each symbol to a zxing BitArray.
 */
package unnamed;

import com.google.zxing.common.BitArray;

import java.util.Deque;
import java.util.LinkedList;

final class OptimalParseState {

    /**
     * Starting state: an empty chain, mode 0, no pending bytes and a cost of zero.
     */
    static final OptimalParseState INITIAL = new OptimalParseState(LinkedSymbol.EMPTY, 0, 0, 0);

    private final LinkedSymbol node;
    private final int mode;
    private final int symbolCount;
    private final int cost;

    private OptimalParseState(LinkedSymbol node, int mode, int symbolCount, int cost) {
        this.node = node;
        this.mode = mode;
        this.symbolCount = symbolCount;
        this.cost = cost;
    }

    OptimalParseState advance(int position) {
        LinkedSymbol newNode = this.node;
        int newMode = this.mode;
        int newCost = this.cost;

        // Modes 4 and 2 latch back to mode 0 first
        if (newMode == 4 || newMode == 2) {
            // Each table entry packs a bit count above bit 16 and a code value in the low 16 bits;
            // both are split out here.
            int entry = ModeTables.LATCH_TABLE[newMode][0];
            int count = entry >> 16;
            newNode = newNode.add(0xffff & entry, count);
            newCost += count;
            newMode = 0;
        }

        // Bits added for this byte, depending on the current byte count
        int latch = 8;
        // Per-byte cost: 18 when the pending count is 0 or 31, 9 when it is 62, otherwise 8. For
        // example, the first byte of a run costs 18 and the second costs 8.
        if (symbolCount == 0 || symbolCount == 31) {
            latch = 18;
        } else if (symbolCount == 62) {
            latch = 9;
        }
        OptimalParseState state = new OptimalParseState(newNode, newMode,
                symbolCount + 1,
                newCost + latch);

        // Flush once the byte count reaches its limit
        if (state.symbolCount == 0x81e) {
            // When the count reaches 0x81e, the run is closed at the next position and the count
            // starts again at 0.
            state = state.flush(position + 1);
        }

        return state;
    }

    OptimalParseState flush(int position) {
        if (symbolCount == 0) {
            // If there is no current token, there is nothing to flush
            return this;
        }

        // The run starts symbolCount bytes before position; for example, position 10 with 3
        // pending bytes covers bytes 7 to 9.
        LinkedSymbol n = this.node.addBinaryShift(position - symbolCount, symbolCount);
        return new OptimalParseState(n, this.mode, 0, this.cost);
    }

    int getSymbolCount() {
        return symbolCount;
    }

    int getCost() {
        return cost;
    }

    int getMode() {
        return mode;
    }

    boolean isCheaperThan(OptimalParseState other) {
        // Adds the cost of latching from this mode to the other state's mode. It adds 10 more when
        // the other state has a pending run and this one has none or a longer one. A tie counts as
        // cheaper.
        int newCost = cost + (ModeTables.LATCH_TABLE[mode][other.mode] >> 16);
        if (other.symbolCount > 0) {
            if (symbolCount == 0 || symbolCount > other.symbolCount) {
                newCost += 10;
            }
        }
        return newCost <= other.cost;
    }

    OptimalParseState transitionTo(int targetMode, int value) {
        LinkedSymbol newNode = this.node;
        int newMode = this.mode;
        int newCost = this.cost;

        if (targetMode != newMode) {
            // Latch to the target mode
            int entry = ModeTables.LATCH_TABLE[newMode][targetMode];
            int latch = entry >> 16;
            newNode = newNode.add(0xffff & entry, latch);
            newCost += latch;
        }

        // Append the value in the bit width of the target mode
        int valueCount = 5;
        // Mode 2 values take 4 bits; all other modes take 5.
        if (targetMode == 2) {
            valueCount = 4;
        }
        newNode = newNode.add(value, valueCount);
        return new OptimalParseState(newNode, targetMode, 0, newCost + valueCount);
    }

    OptimalParseState withMatch(int sequenceIndex, int repeatPosition) {
        LinkedSymbol newNode = this.node;
        int valueCount = 5;
        if (mode == 2) {
            valueCount = 4;
        }

        // Append the shift code for the current mode, then the 5-bit value
        newNode = newNode.add(ModeTables.SHIFT_TABLE[mode][sequenceIndex], valueCount)
                .add(repeatPosition, 5);
        // The mode stays the same; the cost grows by the shift code width plus the 5-bit value.
        return new OptimalParseState(newNode, mode,
                0, cost + valueCount + 5);
    }

    BitArray encode(byte[] data) {
        Deque<LinkedSymbol> symbols = new LinkedList<>();
        // Flushing at data.length first closes any trailing run of bytes.
        LinkedSymbol current = flush(data.length).node;
        while (current != null) {
            // The chain links from newest to oldest; adding each node at the front puts them back
            // in order until getPrevious returns null.
            symbols.addFirst(current);
            current = current.getPrevious();
        }

        BitArray result = new BitArray();
        for (LinkedSymbol symbol : symbols) {
            symbol.appendTo(result, data);
        }

        return result;
    }

    @Override
    public String toString() {
        // Shows the mode name, the cost as bits and the pending count as bytes.
        return String.format("%s bits=%d bytes=%d", ModeTables.MODE_NAMES[mode], cost, symbolCount);
    }

}
