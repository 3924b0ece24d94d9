/*
 * Holds integer resource identifiers in nested holder classes grouped by resource kind; Styleable
 * pairs an attribute-id array with the index constants, animDuration at 0 and foregroundColor at
 * 1, that pick entries from it.
 */
package unnamed;

public final class AppIds {

    public static final class Id {

        public static final int view_equalizer = 2131361862;
    }

    public static final class Drawable {

        public static final int music_bar1 = 2131230842;
        public static final int music_bar2 = 2131230843;
        public static final int music_bar3 = 2131230844;
    }

    public static final class Styleable {

        public static final int[] EqualizerView = {2130903084, 2130903218};
        public static final int EqualizerView_animDuration = 0;
        public static final int EqualizerView_foregroundColor = 1;
    }
}
