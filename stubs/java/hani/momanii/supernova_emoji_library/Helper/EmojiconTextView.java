// Stand-in for the supernova emoji library: a chat bubble's text is a plain TextView (emoji are
// shown by the platform font), inflated from the row layout.
package hani.momanii.supernova_emoji_library.Helper;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class EmojiconTextView extends TextView {

    public EmojiconTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
