/*
 * Binds a list of ChatMessage objects into chat rows that each contain both an own-message bubble
 * and a friend-message bubble, showing only one of them depending on getIsme(). onBindViewHolder
 * does the work in a fixed order. It first styles the three location message types as small italic
 * text, then sets the selection highlight, then turns the timestamp into display text through
 * getDate, and finally chooses which bubble to show. Because rows are recycled, every bind sets
 * each of these properties again in both branches.
 */
package follow.circle.livegps.circle.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import follow.circle.livegps.circle.R;
import follow.circle.livegps.circle.model.ChatMessage;

import hani.momanii.supernova_emoji_library.Helper.EmojiconTextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class ChattingAdapter extends RecyclerView.Adapter<ChattingAdapter.MyViewHolder> {
    private static final String TAG = ChattingAdapter.class.getSimpleName();
    private Context mContext;
    private List<ChatMessage> chatMessages;
    private int count = 0;
    private boolean isSelected = false;


    /**
     * The list is kept as given, not copied, so item count and binding always read the caller's
     * current list. The size log dereferences it, so a null list fails here.
     */
    public ChattingAdapter(Context mContext, List<ChatMessage> chatMessages) {
        this.mContext = mContext;
        this.chatMessages = chatMessages;
        Log.d(TAG, "size->" + chatMessages.size());
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false lets the row take RecyclerView layout
        // parameters without being added to the parent during inflation.
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_list_row, parent, false));
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        ChatMessage messageData = chatMessages.get(position);

        Log.d(TAG, " message-0>" + messageData.getMessage());
        // Both branches set size and typeface on both text views, so italic 12sp styling from a
        // location message cannot carry over to a recycled row that shows a normal message. The
        // italic branch derives from the current typeface so its other style is kept.
        if (messageData.getMessageType().equals("locationallowtype") || messageData.getMessageType().equals("locationdenytype") || messageData.getMessageType().equals("locationrequesttype")) {
            holder.myChatMessage.setTypeface(holder.myChatMessage.getTypeface(), Typeface.ITALIC);
            holder.friendChatMessage.setTypeface(holder.friendChatMessage.getTypeface(), Typeface.ITALIC);
            holder.myChatMessage.setTextSize(12);
            holder.friendChatMessage.setTextSize(12);
        } else {
            holder.myChatMessage.setTextSize(16);
            holder.friendChatMessage.setTextSize(16);
            holder.myChatMessage.setTypeface(Typeface.DEFAULT);
            holder.friendChatMessage.setTypeface(Typeface.DEFAULT);

        }

        // Only the bubble that will be visible gets a background here; the other bubble is hidden
        // further down, so any color left on it from an earlier bind never shows.
        if (messageData.isSelected()) {
            holder.mainrowLayout.setSelected(true);
            Log.d(TAG, "setOnLongClickListener7->" + position);
            if (messageData.getIsme()) {
                holder.myMessageLayout.setBackgroundColor(mContext.getResources().getColor(R.color.colorBackground));
            } else {
                holder.friendMessageLayout.setBackgroundColor(mContext.getResources().getColor(R.color.colorBackground));

            }
        } else {
            holder.mainrowLayout.setSelected(false);
            if (messageData.getIsme()) {
                holder.myMessageLayout.setBackgroundColor(mContext.getResources().getColor(R.color.transparentcolor));
            } else {
                holder.friendMessageLayout.setBackgroundColor(mContext.getResources().getColor(R.color.transparentcolor));

            }

        }


        // The timestamp is read as milliseconds. A value like "1500000000000.75" fails the first
        // parse, so the part before the dot, 1500000000000, is used instead. A null timestamp or
        // any other failure leaves the time text empty.
        String time = "";
        if (messageData.getTimeStamp() != null) {
            try {
                long millisecond = Long.parseLong(messageData.getTimeStamp());
                time = getDate(millisecond);
            } catch (NumberFormatException e) {
                try {
                    long millisecond = Long.parseLong(messageData.getTimeStamp().split("\\.")[0]);
                    time = getDate(millisecond);
                } catch (Exception ignored) {

                }
            }
        }


        // Visibility is set on both layouts in each branch because a recycled row may last have
        // shown the other sender's bubble.
        if (messageData.getIsme()) {
            holder.myMessageLayout.setVisibility(View.VISIBLE);
            holder.friendMessageLayout.setVisibility(View.GONE);
            holder.mychatTime.setText(time);
            holder.myChatMessage.setText(messageData.getMessage());


        } else {
            holder.myMessageLayout.setVisibility(View.GONE);
            holder.friendMessageLayout.setVisibility(View.VISIBLE);
            holder.friendChatTime.setText(time);
            holder.friendChatMessage.setText(messageData.getMessage());

        }

    }

    /**
     * Joins a "dd-MM-yyyy" date and an "h:mm a" time in the default time zone. For example, 0 ms
     * in a UTC zone gives "01-01-1970 12:00 AM".
     */
    private String getDate(long time) {
        Calendar cal = Calendar.getInstance(Locale.ENGLISH);
        cal.setTimeInMillis(time);
        String date = DateFormat.format("dd-MM-yyyy", cal).toString();
        date = date + " " + new SimpleDateFormat("h:mm a").format(cal.getTime());
        return date;
    }

    @Override
    public int getItemCount() {

        return chatMessages.size();

    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        View itemView;
        TextView mychatTime;
        TextView friendChatTime;
        EmojiconTextView myChatMessage, friendChatMessage;
        RelativeLayout layout1;
        RelativeLayout myMessageLayout;
        LinearLayout mainrowLayout;
        LinearLayout friendMessageLayout;

        /**
         * Views are looked up once per holder, so binding only changes their content and style.
         */
        public MyViewHolder(View iteView) {
            super(iteView);
            itemView = iteView;
            mychatTime = itemView.findViewById(R.id.textViewMyTime);
            friendChatTime = itemView.findViewById(R.id.textViewFriendTime);
            myChatMessage = itemView.findViewById(R.id.textViewMyMessage);
            friendChatMessage = itemView.findViewById(R.id.textViewFriendMessage);
            myMessageLayout = itemView.findViewById(R.id.layout1);
            friendMessageLayout = itemView.findViewById(R.id.friendMessageLayout);
            mainrowLayout = itemView.findViewById(R.id.mainrowlayout);


        }
    }
}
