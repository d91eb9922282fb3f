package com.ixletro;

import com.monstersounds.sf.R;

/**
 * The tile images, one per sound, in the order the asset folder lists the sounds.
 */
public class SongData {
    public static final int[] imageIds = {R.drawable.sound_growl, R.drawable.sound_howl, R.drawable.sound_roar};
}
