// Stand-in for the supernova emoji library: there is no emoji panel. The emoji button toggles
// between hiding the soft keyboard (button shows the keyboard icon) and showing it for the edit
// text (button shows the smiley icon), and tells the KeyboardListener which one happened.
package hani.momanii.supernova_emoji_library.Actions;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import hani.momanii.supernova_emoji_library.Helper.EmojiconEditText;

public class EmojIconActions {

    public interface KeyboardListener {
        void onKeyboardOpen();

        void onKeyboardClose();
    }

    private final Context context;
    private final EmojiconEditText editText;
    private final ImageView emojiButton;
    private int keyboardIcon;
    private int smileyIcon;
    private boolean emojiMode;
    private KeyboardListener keyboardListener;

    public EmojIconActions(Context context, View rootView, EmojiconEditText editText, ImageView emojiButton) {
        this.context = context;
        this.editText = editText;
        this.emojiButton = emojiButton;
    }

    public void ShowEmojIcon() {
        emojiButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle();
            }
        });
    }

    public void setIconsIds(int keyboardIcon, int smileyIcon) {
        this.keyboardIcon = keyboardIcon;
        this.smileyIcon = smileyIcon;
        emojiButton.setImageResource(emojiMode ? keyboardIcon : smileyIcon);
    }

    public void setKeyboardListener(KeyboardListener listener) {
        this.keyboardListener = listener;
    }

    private void toggle() {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        emojiMode = !emojiMode;
        if (emojiMode) {
            emojiButton.setImageResource(keyboardIcon);
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
            if (keyboardListener != null) {
                keyboardListener.onKeyboardClose();
            }
        } else {
            emojiButton.setImageResource(smileyIcon);
            editText.requestFocus();
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
            if (keyboardListener != null) {
                keyboardListener.onKeyboardOpen();
            }
        }
    }
}
