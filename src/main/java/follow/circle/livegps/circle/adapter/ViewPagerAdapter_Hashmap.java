/*
 * Turns a position-keyed map of profile image entries into ViewPager pages, each inflated from
 * image_row and filled by Picasso when its entry has a real URL. getCount uses the map size, so
 * keys must run from 0 to size-1; a missing key makes get(position) return null and
 * instantiateItem throw. Returning POSITION_NONE makes every page rebuild after
 * notifyDataSetChanged.
 */
package follow.circle.livegps.circle.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import follow.circle.livegps.circle.R;
import follow.circle.livegps.circle.model.ProfileImageData;

import java.util.HashMap;

public class ViewPagerAdapter_Hashmap extends PagerAdapter {

    // Declare Variables
    HashMap<Integer, ProfileImageData> mImageData = new HashMap<>();
    private Context mContext;

    public ViewPagerAdapter_Hashmap(HashMap<Integer, ProfileImageData> imageData, Context context) {
        this.mImageData = imageData;
        this.mContext = context;
    }

    @Override
    public int getCount() {
        return mImageData.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The object is the root view that instantiateItem returns, so image_row's root must be a
        // RelativeLayout or this cast throws.
        return view == ((RelativeLayout) object);
    }

    @SuppressLint("WrongConstant")
    @Override
    public Object instantiateItem(ViewGroup container, int position) {


        // Declare Variables
        ImageView profileimage;
        String mUrl = mImageData.get(position).imageUrl;
        final int index = mImageData.get(position).index;

        View itemView = LayoutInflater.from(mContext).inflate(R.layout.image_row, container, false);
        profileimage = (ImageView) itemView.findViewById(R.id.profileimage);
        final ProgressBar progressBar = (ProgressBar) itemView.findViewById(R.id.progessbar);


        // A URL of --empty-- (in any case) hides the progress bar and shows the bare layout. An
        // empty URL skips loading but leaves the progress bar as the layout defines it.
        if (mImageData.get(position).imageUrl.compareToIgnoreCase("--empty--") != 0) {

            if (mImageData.get(position).imageUrl.compareToIgnoreCase("") != 0) {


                Log.i("resetViewPagerAdapter", "instantiateItem+ " + position + ", mUrl :" + mUrl);
                // Cancelling first drops any pending load tied to this ImageView. NO_CACHE skips
                // the memory-cache lookup, so each rebuilt page decodes the image again, and
                // place_holder is shown if the load fails.
                Picasso.with(mContext).cancelRequest(profileimage);
                Picasso.with(mContext).load(mUrl).resize(512, 512).centerCrop().memoryPolicy(MemoryPolicy.NO_CACHE).error(R.drawable.place_holder).into(profileimage);
            }


            // Add the item view to the ViewPager
            container.addView(itemView);
        } else {
            progressBar.setVisibility(View.GONE);
            container.addView(itemView);
        }


        return itemView;
    }

    @Override
    public int getItemPosition(Object object) {
        // Recreate all item views when the data set changes
        return PagerAdapter.POSITION_NONE;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Remove the item view from the ViewPager
        container.removeView((RelativeLayout) object);
    }
}
