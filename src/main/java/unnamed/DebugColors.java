package unnamed;

import android.graphics.Color;

import com.squareup.picasso.Picasso;

/**
 * The colour of the debug corner marker for where an image came from, as Picasso draws it
 * (Picasso.LoadedFrom keeps its colour package-private): green from memory, blue from disk, red
 * from the network.
 */
final class DebugColors {

    private DebugColors() {
    }

    static int of(Picasso.LoadedFrom loadedFrom) {
        switch (loadedFrom) {
            case MEMORY:
                return Color.GREEN;
            case DISK:
                return Color.BLUE;
            default:
                return Color.RED;
        }
    }
}
